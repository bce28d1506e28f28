package com.calsavan.keytechcloud;

/**
 * APP 权限定义
 *
 */
public final class AppPermissions {

    /**
     * 极光推送权限
     */
    public static final class JPushPermission {
        /**
         * 极光推送自定义权限
         */
        public static final String JPUSH_MESSAGE_PERMISSION = "com.calsavan.keytechcloud.permission.JPUSH_MESSAGE";
    }
}
