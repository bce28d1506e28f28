/*
 * Holds the request parameters named by its fields, all as strings: merchant and child merchant
 * ids, car_state, data, rptype_flag and dtoken. The accessors store and return each value
 * unchanged, with no defaults, so any field never set reads as null.
 */
package com.calsavan.keytechcloud.entity.request;

public class RequestGetAllGpsInfoEntity {
    String merchant_id;
    String  child_merchant_id;
    String   car_state;
    /**
     * data is an untyped string, and this class imposes no format on it.
     */
    String   data;
    String   rptype_flag;
    String dtoken;

    public String getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public String getChild_merchant_id() {
        return child_merchant_id;
    }

    public void setChild_merchant_id(String child_merchant_id) {
        this.child_merchant_id = child_merchant_id;
    }

    public String getCar_state() {
        return car_state;
    }

    public void setCar_state(String car_state) {
        this.car_state = car_state;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getRptype_flag() {
        return rptype_flag;
    }

    public void setRptype_flag(String rptype_flag) {
        this.rptype_flag = rptype_flag;
    }

    public String getDtoken() {
        return dtoken;
    }

    public void setDtoken(String dtoken) {
        this.dtoken = dtoken;
    }
}
