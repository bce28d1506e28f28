/*
 * Request body that fetches the list a terminal reported, tied by cid to the earlier command. Its
 * car_id, time window, channel, data_type, code_type, storage_type and alarm_flags fields share
 * their names with RequestSendMediaListCmdEntity, and merchant_id, username and dtoken are sent
 * with them. All twelve fields are strings with plain accessors and no validation.
 */
package com.calsavan.keytechcloud.entity.request;

/**
 * Query for the media list a terminal reported for a command (cid).
 */
public class RequestVideoMediaListEntity {
    /**
     * merchant_id here, where the command request carries child_merchant_id instead; the classes
     * share no fields, so each request is filled on its own.
     */
    private String merchant_id;
    /**
     * Takes the value from SendMediaListCommandResultEntity.getCid(); stays null until set.
     */
    private String cid;
    private String car_id;
    private String start_time;
    private String end_time;
    private String channel;
    private String data_type;
    private String code_type;
    private String storage_type;
    private String alarm_flags;
    private String username;
    private String dtoken;

    public String getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getData_type() {
        return data_type;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public String getCode_type() {
        return code_type;
    }

    public void setCode_type(String code_type) {
        this.code_type = code_type;
    }

    public String getStorage_type() {
        return storage_type;
    }

    public void setStorage_type(String storage_type) {
        this.storage_type = storage_type;
    }

    public String getAlarm_flags() {
        return alarm_flags;
    }

    public void setAlarm_flags(String alarm_flags) {
        this.alarm_flags = alarm_flags;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDtoken() {
        return dtoken;
    }

    public void setDtoken(String dtoken) {
        this.dtoken = dtoken;
    }
}
