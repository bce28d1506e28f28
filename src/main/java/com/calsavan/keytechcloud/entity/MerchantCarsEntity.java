/*
 * Read-only holder of the parsed reply: ret is the status, and each row names a car and its
 * merchant by text ids.
 */
package com.calsavan.keytechcloud.entity;

import java.util.List;

/**
 * Cars of one merchant, with online state and safety score.
 */
public class MerchantCarsEntity {
    private int ret;
    private List<DataBean> data;

    public int getRet() {
        return ret;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String car_id;
        private String merchant_id;
        /**
         * state is a plain int; this class defines none of its codes.
         */
        private int state;
        /**
         * score is a double, so fractional scores keep their decimals.
         */
        private double score;

        public String getCar_id() {
            return car_id;
        }

        public String getMerchant_id() {
            return merchant_id;
        }

        public int getState() {
            return state;
        }

        public double getScore() {
            return score;
        }
    }
}
