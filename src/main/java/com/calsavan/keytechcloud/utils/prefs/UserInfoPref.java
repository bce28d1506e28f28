/*
 * Stores the login session in the shared AppPreferences store: the token, a logged-in flag, the
 * user object, whether a platform was chosen and a merchant config object. Saving a token also
 * sets the logged-in flag, but removing the token leaves that flag as it was, so logout code has
 * to clear both.
 */
package com.calsavan.keytechcloud.utils.prefs;

import com.veldalio.so.basecomponent.util.AppPreferences;
import com.calsavan.keytechcloud.entity.LoginEntity;
import com.calsavan.keytechcloud.entity.MerchantConfigInfo;

/**
 * 配置文件工具
 */
public final class UserInfoPref {
    /**
     * 使用AppPreferences存储数据
     */
    private static AppPreferences preferenceUtils = AppPreferences.getInstance();

    /**
     * 存储用户token
     */
    public static void setUserToken(String token) {
        preferenceUtils.put("app_login", token);

        // Storing any token, even an empty string, marks the user as logged in.
        setIsLogin(true);
    }

    public static String getUserToken() {
        // A missing token reads as an empty string, not null.
        return (String) preferenceUtils.get("app_login", "");
    }

    public static void removeToken() {
        if (null != preferenceUtils.get("app_login", null)) {
            preferenceUtils.remove("app_login");
        }
    }

    /**
     * 存储用户信息
     */
    public static void setUserInfo(LoginEntity userInfo) {
        // Any stored user info is removed first, so putObject writes to a key that has just been
        // cleared.
        if (null != preferenceUtils.get("pref_app_user_info", null)) {
            preferenceUtils.remove("pref_app_user_info");
        }
        preferenceUtils.putObject("pref_app_user_info", userInfo);
    }

    public static LoginEntity getUserInfo() {
        return (LoginEntity) preferenceUtils.getObject("pref_app_user_info");
    }

    public static void removeUserInfo() {
        if (null != preferenceUtils.get("pref_app_user_info", null)) {
            preferenceUtils.remove("pref_app_user_info");
        }
    }

    /**
     * 存储用户是否登录
     */
    public static void setIsLogin(boolean isLogin) {
        preferenceUtils.put("app_user_is_login", isLogin);
    }

    public static boolean getIsLogin() {
        // A missing flag reads as false, so a fresh install counts as logged out.
        return (Boolean) preferenceUtils.get("app_user_is_login", false);
    }

    /**
     * 用户是否选过平台
     */
    public static void setIsChoosePlatform(boolean isChoosePlatform) {
        preferenceUtils.put("is_choose_platform", isChoosePlatform);
    }

    public static boolean getIsChoosePlatform() {
        return (Boolean) preferenceUtils.get("is_choose_platform", false);
    }

    /**
     * 存储专属平台账号的配置信息
     */
    public static void setExclusivePlatformConfigInfo(MerchantConfigInfo.DataBean bean) {
        if (null != preferenceUtils.get("merchant_config", null)) {
            preferenceUtils.remove("merchant_config");
        }
        preferenceUtils.putObject("merchant_config", bean);
    }

    /**
     * 移除专属平台账号的配置信息
     */
    public static void removeExclusivePlatformConfigInfo() {
        // Unlike setExclusivePlatformConfigInfo, this removes the key without first checking that
        // a value is present.
        preferenceUtils.remove("merchant_config");
    }

    public static MerchantConfigInfo.DataBean getExclusivePlatformConfigInfo() {
        return (MerchantConfigInfo.DataBean) preferenceUtils.getObject("merchant_config");
    }
}
