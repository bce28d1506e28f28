/*
 * Collects the string keys under which the first-launch flag, login state, user info, login token,
 * search history, message templates, merchant config and platform-choice flag are saved.
 */
package com.calsavan.keytechcloud.constant;

/**
 * The string values are the stored names, so changing one means data saved under the old string is
 * no longer found by it.
 */
public class PreferenceKeys {


    /**
     * 应用首次启动参数key
     */
    public final static String FIRST_LAUNCH_KEY="pref_first_launch_key";


    /**
     * 用户是否已登录标志key
     */
    public static final String USER_LOGGED_IN_KEY="app_user_is_login";


    /**
     * 用户信息key
     */
    public static  final  String USER_INFO_KEY="pref_app_user_info";

    /**
     * 登录token key
     */
    public static  final  String APP_LOGIN_KEY="app_login";

    /**
     * 搜索关键词历史key
     */
    public static  final  String SEARCH_HISTORY_KEY="pref_app_search";

    /**
     * 通用消息模板key
     */
    public static  final  String GENERAL_TEMPLATE_KEY="pref_message_template_general";

    /**
     * 风险消息模板key
     */
    public static  final  String RISK_TEMPLATE_KEY="pref_message_template_risk";

    /**
     * 商户配置
     */
    public static final  String MERCHANT_CONFIG_KEY="merchant_config";

    /**
     * 是否是选择平台
     */
    public static  final  String PLATFORM_CHOSEN_KEY="is_choose_platform";
}
