/*
 * One page of orders from order/records, plus max_p. The same Order type is also what pay/coin
 * returns through LoginApi.buyCoin. Every Order field stays the string the server sent, money and
 * status included, so no number conversion happens here.
 */
package com.dornenex.sdk.beans;

import java.util.ArrayList;

public class PayRecordBean {
    private int max_p;
    private ArrayList<Order> data;

    public int getMax_p() {
        return max_p;
    }

    public ArrayList<Order> getData() {
        return data;
    }

    public static class Order {
        private String icon;
        private String payment;
        private String money;
        private String order_time;
        private String status;

        public String getIcon() {
            return icon;
        }

        public String getPayment() {
            return payment;
        }

        public String getMoney() {
            return money;
        }

        public String getOrder_time() {
            return order_time;
        }

        public String getStatus() {
            return status;
        }
    }
}
