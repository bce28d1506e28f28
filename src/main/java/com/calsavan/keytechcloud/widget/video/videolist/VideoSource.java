package com.calsavan.keytechcloud.widget.video.videolist;

import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidSts;

/**
 * <p>描述：视频资源信息</p>
 */
public interface VideoSource {
    /**
     * 获取视频标识
     */
    String getVid();

    /**
     * 返回视频源类型
     */
    VideoSourceType getSourceType();

    /**
     * URL播放源，不支持时返回null
     */
    UrlSource getUrlSource();

    /**
     * STS播放源，不支持时返回null
     */
    VidSts getStsSource();
}
