/*
 * Request body that changes one risk message's status. It names the message, the merchant and
 * sub-merchant, the user and the device, and carries the dtoken. Every field is a plain getter and
 * setter pair with no validation, so nothing here rejects a missing or out-of-range value.
 */
package com.calsavan.keytechcloud.entity.request;

/**
 * Marks a risk message read (1) or deleted (2).
 */
public class RequestDealRiskEventEntity {
    private String merchant_id;
    private String child_merchant_id;
    private String message_id;
    /**
     * Defaults to 0, which is neither of the two statuses named above, so callers must set it
     * explicitly.
     */
    private int message_status;
    private String user_id;
    private String device_id;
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

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public int getMessage_status() {
        return message_status;
    }

    public void setMessage_status(int message_status) {
        this.message_status = message_status;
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

    public String getDtoken() {
        return dtoken;
    }

    public void setDtoken(String dtoken) {
        this.dtoken = dtoken;
    }
}
