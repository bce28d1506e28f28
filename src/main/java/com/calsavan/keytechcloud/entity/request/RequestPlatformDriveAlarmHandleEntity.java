/*
 * Holds the values for handling a driving alarm: device id, int opt type and alarm type, handler
 * phone number, int message status and message id. The accessors pass values through unchanged,
 * except the phone number getter.
 */
package com.calsavan.keytechcloud.entity.request;

public class RequestPlatformDriveAlarmHandleEntity {
    String deviceId;
    int optType;
    int alarmType;
    String phoneNum;//处理人号码
    int messageStatus;
    String messageId;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getPhoneNum() {
        // Returns an empty string in place of null, so callers can use the number without a null
        // check. The field itself can still be null, because the setter stores whatever it is
        // given.
        if (phoneNum == null) {
            return "";
        } else {
            return phoneNum;
        }
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public int getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(int messageStatus) {
        this.messageStatus = messageStatus;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public int getOptType() {
        return optType;
    }

    public void setOptType(int optType) {
        this.optType = optType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
