/*
 * Holds server base, RTMP and privacy-policy addresses.
 */
package com.calsavan.keytechcloud.constant;

/**
 * The lowercase fields are mutable static copies that start from their constants, so code can
 * switch them at runtime, for example setting baseUrl to DEV_BASE_URL.
 */
public class ServerUrls {
    public static final String DEV_BASE_URL = "https://dev.server.example";

    public static final String BASE_URL = "https://api.server.example";

    //默认使用正式环境地址
    public static String baseUrl = BASE_URL;

    public static final String RTMP_SERVER_URL = "rtmp://203.0.113.10:31003";

    //默认使用外网地址
    public static final String RTMP_LIVE_URL = "rtmp://203.0.113.20:31003/";
    public static String rtmpLiveUrl = RTMP_LIVE_URL;

    //隐私政策地址
    public static final String PRIVACY_POLICY_URL = "https://web.server.example/privacyPolicy";
    public static String privacyPolicyUrl = PRIVACY_POLICY_URL;

}
