/*
 * Carries car_id, merchantid, etid and eventTime as strings, and is Serializable since every field
 * is a String. Only getEtid turns null into an empty string; the other getters may return null.
 */
package com.calsavan.keytechcloud.entity;

import java.io.Serializable;

public class RiskAlarmDetailBundleData implements Serializable {
    private String car_id;
    private String merchantid;
    private String etid;
    private String eventTime;

    /**
     * Stays a raw String, with no parsing or format check.
     */
    public String getEventTime() {
        return eventTime;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public String getEtid() {
        return etid == null ? "" : etid;
    }

    public void setEtid(String etid) {
        this.etid = etid;
    }

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public String getMerchantid() {
        return merchantid;
    }

    public void setMerchantid(String merchantid) {
        this.merchantid = merchantid;
    }
}
