/*
 * Holds the decoded plate-search reply: a status code, a message and the matching cars, each one a
 * merchant id paired with a plate number.
 */
package com.calsavan.keytechcloud.entity;

import java.util.List;

/**
 * Cars whose plate matches the search text.
 */
public class SearchResultInfo {
    private int ret;
    private String message;
    /**
     * Never assigned inside the class, so it stays null unless filled from outside; check before
     * iterating.
     */
    private List<DataBean> data;

    public int getRet() {
        return ret;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String merchantId;
        private String plateNumber;

        public String getMerchantId() {
            return merchantId;
        }

        public String getPlateNumber() {
            return plateNumber;
        }
    }
}
