package com.calsavan.keytechcloud.entity;

/**
 * Reply to a text command sent to cars; ret -2 means too many cars.
 */
public class CommandSendEntity {
    private int ret;

    public int getRet() {
        return ret;
    }
}
