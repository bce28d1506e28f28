package com.calsavan.keytechcloud.entity;

/**
 * Number of risk events pushed to this device that match the query.
 */
public class PushEventCountEntity {
    private int ret;
    private int count;

    public int getRet() {
        return ret;
    }

    public int getCount() {
        return count;
    }
}
