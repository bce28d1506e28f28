package com.calsavan.keytechcloud.widget.video.videolist;

/**
 * <p>描述：视频类型定义</p>
 */
public enum VideoSourceType {

    /**
     * 普通URL
     */
    TYPE_URL,
    /**
     * STS 类型
     */
    TYPE_STS,
    /**
     * 直播类型
     */
    TYPE_LIVE,
    /***
     * 错误类型，未定义
     */
    TYPE_ERROR_NOT_SHOW
}
