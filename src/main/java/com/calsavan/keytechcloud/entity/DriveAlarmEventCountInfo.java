package com.calsavan.keytechcloud.entity;

/**
 * Number of unread platform (drive) alarms for this device.
 */
public class DriveAlarmEventCountInfo {
    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int count;

        public int getCount() {
            return count;
        }
    }
}
