/*
 * Holds risk-level and date-group display labels, an unknown-level code of -3, and the relative
 * media folder paths and file name parts for risk reports.
 */
package com.calsavan.keytechcloud.constant;

/**
 * Each folder is built by concatenating onto its parent, so MEDIA_DIR is "keytechcloud/media" and
 * PIC_DIR is "keytechcloud/media/pic". Video and image prefixes are the same string, so a video
 * name like "keytechcloud_risk_" + X + ".mp4" and an image name differ only by extension.
 */
public class RiskConstants {

    /**
     * 风险等级：未知
     */
    public static  final int  RISK_LEVEL_UNKNOWN = -3;

    /**
     * 风险等级标签：高风险
     */
    public static  final String  HIGH_RISK_LABEL = "高风险";

    /**
     * 风险等级标签：中风险
     */
    public static  final String  MEDIUM_RISK_LABEL = "中风险";

    /**
     * 风险等级标签：低风险
     */
    public static  final String   LOW_RISK_LABEL = "低风险";

    /**
     * 风险等级标签：无风险
     */
    public static  final String  NO_RISK_LABEL = "无风险";

    /**
     * 时间分组标签：今天
     */
    public static  final String  TODAY_LABEL = "今天";

    /**
     * 时间分组标签：昨天
     */
    public static  final String  YESTERDAY_LABEL = "昨天";

    /**
     * APP 媒资文件根目录
     */
    public static final  String  APP_MEDIA_ROOT_DIR = "keytechcloud";

    /**
     * APP 媒资文件目录
     */
    public static final  String  MEDIA_DIR= APP_MEDIA_ROOT_DIR+"/media";

    /**
     * APP 图片文件目录
     */
    public static final  String  PIC_DIR= MEDIA_DIR+"/pic";

    /**
     * APP 视频文件目录
     */
    public static final  String  VIDEO_DIR= MEDIA_DIR+"/video";

    /**
     * 风险上报视频文件名前缀
     */
    public static final  String  RISK_VIDEO_FILE_PREFIX="keytechcloud_risk_";

    /**
     * 风险上报视频文件后缀
     */
    public static final  String VIDEO_FILE_EXT=".mp4";

    /**
     * 风险上报图片文件名前缀
     */
    public static final  String  RISK_IMAGE_FILE_PREFIX="keytechcloud_risk_";

    /**
     * 风险上报图片文件后缀
     */
    public static final  String IMAGE_FILE_EXT=".jpg";


}
