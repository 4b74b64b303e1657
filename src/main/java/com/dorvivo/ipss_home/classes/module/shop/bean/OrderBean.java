/*
 * Holds one page of orders. Each OrderListBean carries the shop, the amounts, three numeric status
 * codes and its items, and each Item adds flags for evaluation, return and exchange. Counts and
 * amounts arrive as text while statuses are ints and flags are booleans, so a missing status reads
 * as 0 and a missing flag as false.
 */
package com.dorvivo.ipss_home.classes.module.shop.bean;

import java.util.ArrayList;

/**
 * One page of orders; statuses are numbers (0 = not yet).
 */
public class OrderBean {
    /**
     * The list is returned directly and is null when it was never set, so check it before
     * iterating.
     */
    private ArrayList<OrderListBean> list;

    public ArrayList<OrderListBean> getList() {
        return list;
    }

    public static class OrderListBean {
        private String id;
        private String orderNo;
        private String shopId;
        private String shopName;
        /**
         * goodsNum, goodsAmount and paymentAmount are text and must be parsed before any
         * arithmetic, for example "2" and "19.90".
         */
        private String goodsNum;
        private String goodsAmount;
        private String paymentAmount;
        private String confirmDate;
        /**
         * status, paymentStatus and shippingStatus are separate ints, so a condition that involves
         * several of them must test each one. Any status that was never set reads as 0.
         */
        private int status;
        private int paymentStatus;
        private int shippingStatus;
        private ArrayList<Item> items;

        public String getId() {
            return id;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getShopId() {
            return shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public String getGoodsNum() {
            return goodsNum;
        }

        public String getGoodsAmount() {
            return goodsAmount;
        }

        public String getPaymentAmount() {
            return paymentAmount;
        }

        public String getConfirmDate() {
            return confirmDate;
        }

        public int getStatus() {
            return status;
        }

        public int getPaymentStatus() {
            return paymentStatus;
        }

        public int getShippingStatus() {
            return shippingStatus;
        }

        public ArrayList<Item> getItems() {
            return items;
        }
    }

    /**
     * Items of a list row are keyed by goodsId, unlike OrderDetailBean.Item, which uses productId.
     * The two types are separate and cannot be swapped.
     */
    public static class Item {
        private String goodsId;
        private String goodPic;
        private String goodsName;
        private String goodsNum;
        private String goodsPrice;
        /**
         * changeOrderMsg is text exposed as received, and it is null when never set.
         */
        private String changeOrderMsg;
        /**
         * These four flags are primitive booleans, so absent values read as false. An item with no
         * data therefore looks unevaluated, not returned and not exchanged.
         */
        private boolean evaluateStatus;
        private boolean returnPolicyStatus;
        private boolean goodsReturned;
        private boolean exchangeGoods;

        public String getGoodsId() {
            return goodsId;
        }

        public String getGoodPic() {
            return goodPic;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsNum() {
            return goodsNum;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public String getChangeOrderMsg() {
            return changeOrderMsg;
        }

        public boolean isEvaluateStatus() {
            return evaluateStatus;
        }

        public boolean isReturnPolicyStatus() {
            return returnPolicyStatus;
        }

        public boolean isGoodsReturned() {
            return goodsReturned;
        }

        public boolean isExchangeGoods() {
            return exchangeGoods;
        }
    }
}
