/*
 * Wraps order details in a list of Order entries. IMyOrderDetailView takes a single Order, so a
 * caller must take an entry out of the list before handing it over. Amounts stay as text, and the
 * statuses are ints that read 0 when missing.
 */
package com.dorvivo.ipss_home.classes.module.shop.bean;

import java.util.List;

/**
 * Order detail; the list holds the order asked for.
 */
public class OrderDetailBean {
    /**
     * The list is null when never set. Calling get(0) on an empty or null list throws, so check it
     * first.
     */
    private List<Order> list;

    public List<Order> getList() {
        return list;
    }

    /**
     * Holds a single order: consignee details, amounts, freight and three int status codes. It
     * also has a primitive evaluateStatus, which reads false when absent.
     */
    public static class Order {
        private String orderNo;
        private String shopId;
        private String shopName;
        private String consigneeName;
        private String consigneeMobile;
        private String consigneeAddress;
        /**
         * paymentAmount and freight are text, for example "20.00" and "5.00", and must be parsed
         * before any arithmetic.
         */
        private String paymentAmount;
        private String freight;
        private String createdDate;
        private int status;
        private int paymentStatus;
        private int shippingStatus;
        private boolean evaluateStatus;
        /**
         * Items here are OrderDetailBean.Item, a different type from OrderBean.Item, so the two
         * lists cannot be mixed.
         */
        private List<Item> items;

        public String getOrderNo() {
            return orderNo;
        }

        public String getShopId() {
            return shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public String getConsigneeName() {
            return consigneeName;
        }

        public String getConsigneeMobile() {
            return consigneeMobile;
        }

        public String getConsigneeAddress() {
            return consigneeAddress;
        }

        public String getPaymentAmount() {
            return paymentAmount;
        }

        public String getFreight() {
            return freight;
        }

        public String getCreatedDate() {
            return createdDate;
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

        public boolean isEvaluateStatus() {
            return evaluateStatus;
        }

        public List<Item> getItems() {
            return items;
        }
    }

    /**
     * A detail item keyed by productId, with its price and quantity as text. It has none of the
     * flags that the list item carries.
     */
    public static class Item {
        private String productId;
        private String goodPic;
        private String goodsName;
        private String goodsPrice;
        private String goodsNum;

        public String getProductId() {
            return productId;
        }

        public String getGoodPic() {
            return goodPic;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public String getGoodsNum() {
            return goodsNum;
        }
    }
}
