/*
 * Request body for the pushed-event count. Merchant, sub-merchant, device and car give the scope,
 * start_time and end_time bound the window, and status and dtoken are sent with them. All fields
 * are plain getter and setter pairs without checks.
 */
package com.calsavan.keytechcloud.entity.request;

/**
 * Query for the number of risk events pushed to this device.
 */
public class RequestPushEventCountEntity {
    private String merchant_id;
    private String child_merchant_id;
    private String device_id;
    private String car_id;
    /**
     * Held as int, unlike the long times of the history alarm request: seconds fit, but a
     * millisecond value such as 1,700,000,000,000 would overflow the int limit of 2,147,483,647.
     */
    private int start_time;
    private int end_time;
    /**
     * Stays 0 unless setStatus is called.
     */
    private int status;
    private String dtoken;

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

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public int getStart_time() {
        return start_time;
    }

    public void setStart_time(int start_time) {
        this.start_time = start_time;
    }

    public int getEnd_time() {
        return end_time;
    }

    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDtoken() {
        return dtoken;
    }

    public void setDtoken(String dtoken) {
        this.dtoken = dtoken;
    }
}
