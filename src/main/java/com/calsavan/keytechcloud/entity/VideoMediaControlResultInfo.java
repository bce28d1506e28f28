package com.calsavan.keytechcloud.entity;

/**
 * Reply to a playback control command.
 */
public class VideoMediaControlResultInfo {
    private int ret;

    public int getRet() {
        return ret;
    }
}
