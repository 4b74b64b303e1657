/*
 * Groups one shop's cart lines under the shop's id and name, with the shop's item count and fee
 * totals as strings and the shipping methods the shop offers. Each Goods line carries its ids,
 * name, quantity, unit price and image as strings, plus an on-sale flag. Only a line's quantity
 * can be changed after the line is built.
 */
package com.dorvivo.ipss_home.classes.module.shop.bean;

import java.util.List;

/**
 * The cart goods of one shop with their totals and the shop's shipping methods.
 */
public class ShopCartBean {
    private String shopId;
    private String shopName;
    /**
     * Both totals are strings, so callers must parse them before doing any arithmetic.
     */
    private String itemTotalNum;
    private String itemTotalFee;
    private List<Goods> list;
    private List<ShippingMethodBean> shippingMethodList;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getItemTotalNum() {
        return itemTotalNum;
    }

    public void setItemTotalNum(String itemTotalNum) {
        this.itemTotalNum = itemTotalNum;
    }

    public String getItemTotalFee() {
        return itemTotalFee;
    }

    public void setItemTotalFee(String itemTotalFee) {
        this.itemTotalFee = itemTotalFee;
    }

    public List<Goods> getList() {
        return list;
    }

    public void setList(List<Goods> list) {
        this.list = list;
    }

    public List<ShippingMethodBean> getShippingMethodList() {
        return shippingMethodList;
    }

    public void setShippingMethodList(List<ShippingMethodBean> shippingMethodList) {
        this.shippingMethodList = shippingMethodList;
    }

    /**
     * One cart line; numeric values such as quantity and price stay strings, so whoever parses
     * them must handle an empty or non-numeric value.
     */
    public static class Goods {
        private String goodsId;
        private String productId;
        private String goodsName;
        private String goodsNum;
        private String goodsPrice;
        private String productImg;
        private boolean onSale;

        public String getGoodsId() {
            return goodsId;
        }

        public String getProductId() {
            return productId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsNum() {
            return goodsNum;
        }

        /**
         * This is the only setter on a line, so a changed quantity can be stored back without
         * rebuilding the line.
         */
        public void setGoodsNum(String goodsNum) {
            this.goodsNum = goodsNum;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public String getProductImg() {
            return productImg;
        }

        public boolean isOnSale() {
            return onSale;
        }
    }
}
