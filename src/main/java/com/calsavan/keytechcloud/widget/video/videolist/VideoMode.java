/*
 * Maps each video mode to a two-letter code string, read through getCode.
 */
package com.calsavan.keytechcloud.widget.video.videolist;

/**
 * <p>描述：视频模式及对应编码</p>
 */
public enum VideoMode {
    DEFAULT("OD"),

    DOWNLOAD("LD"),

    PLAY("FD");
    private String code;

    VideoMode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
