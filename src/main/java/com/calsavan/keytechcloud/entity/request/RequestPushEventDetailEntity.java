/*
 * Holds the identifiers for a pushed event detail request, all as strings: merchant and child
 * merchant ids, user_id, device_id, message_id and dtoken. Fields are package-private, and the
 * getters and setters store and return them unchanged, so unset values read as null.
 */
package com.calsavan.keytechcloud.entity.request;

public class RequestPushEventDetailEntity {
    String merchant_id;
    String child_merchant_id;
    String user_id;
    String device_id;
    /**
     * message_id is a string, with no format check here.
     */
    String message_id;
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

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public String getDtoken() {
        return dtoken;
    }

    public void setDtoken(String dtoken) {
        this.dtoken = dtoken;
    }
}
