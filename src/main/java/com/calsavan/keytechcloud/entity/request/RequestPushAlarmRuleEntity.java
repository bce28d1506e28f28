/*
 * Request body whose string fields are written through setters only, while isAll and alarmSource
 * can also be read back; alarmSource is the only int field and stays 0 until set.
 */
package com.calsavan.keytechcloud.entity.request;

/**
 * JSON body that switches push of one alarm type, a group (mid) or all alarms.
 */
public class RequestPushAlarmRuleEntity {
    private String deviceId;
    private String alarmType;
    /**
     * The switch value goes over as a string, not a boolean, so its exact text is whatever the
     * caller passes.
     */
    private String val;
    private String isAll;
    private int alarmSource;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public String getIsAll() {
        return isAll;
    }

    public void setIsAll(String isAll) {
        this.isAll = isAll;
    }

    public int getAlarmSource() {
        return alarmSource;
    }

    public void setAlarmSource(int alarmSource) {
        this.alarmSource = alarmSource;
    }
}
