/*
 * Holds a product's name, its images and the list of goods a buyer can choose between, with
 * getters only.
 */
package com.dorvivo.ipss_home.classes.module.shop.bean;

import java.util.List;

/**
 * Detail of one product with its goods (specifications); imageUrl is a comma list.
 */
public class GoodDetailBean {
    private String name;
    /**
     * Split the value on commas to get each image. For example, "a.jpg,b.jpg" yields two images
     * and a single URL yields one. Check for null first, because nothing sets a default.
     */
    private String imageUrl;
    private List<GoodsList> goodsList;

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<GoodsList> getGoodsList() {
        return goodsList;
    }

    /**
     * One goods entry. Both prices are text and must be parsed before comparing them. groupBuy is
     * a primitive boolean, so a missing value reads as false.
     */
    public static class GoodsList {
        private String goodsId;
        private String code;
        private String goodsName;
        private String salesPrice;
        private String groupBuyPrice;
        private boolean groupBuy;

        public String getGoodsId() {
            return goodsId;
        }

        public String getCode() {
            return code;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getSalesPrice() {
            return salesPrice;
        }

        public String getGroupBuyPrice() {
            return groupBuyPrice;
        }

        public boolean isGroupBuy() {
            return groupBuy;
        }
    }
}
