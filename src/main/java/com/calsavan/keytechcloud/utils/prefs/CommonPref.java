/*
 * Keeps the search history list and two families of message-template lists in the shared
 * AppPreferences store, through static setter and getter pairs that use one key each. Passing null
 * to a setter deletes that key instead of storing an empty value, and the template keys end in the
 * caller's id, so each id keeps its own list.
 */
package com.calsavan.keytechcloud.utils.prefs;

import com.veldalio.so.basecomponent.util.AppPreferences;
import com.calsavan.keytechcloud.entity.MessageTemplateEntity;

import java.util.List;

public final class CommonPref {
    /**
     * 使用AppPreferences存储数据
     */
    private static AppPreferences preferenceUtils = AppPreferences.getInstance();

    /**
     * 存储用户登录搜索的内容列表
     */
    public static void setSearchList(List<String> list) {
        // Null means clear: the key is removed rather than written, so a later getSearchList reads
        // whatever the store returns for a missing key.
        if (list == null) {
            preferenceUtils.remove("pref_app_search");
        } else {
            preferenceUtils.putList("pref_app_search", list);
        }
    }

    public static List<String> getSearchList() {
        return preferenceUtils.getList("pref_app_search", String.class);
    }

    /**
     * 存储通用消息模板
     */
    public static void setGeneralMessageTemplate(String id, List<MessageTemplateEntity.DataBean> list) {
        // The key is the prefix plus the id, so id "42" uses "pref_message_template_general_42";
        // string concatenation turns a null id into the suffix "null".
        if (list == null) {
            preferenceUtils.remove("pref_message_template_general_" + id);
        } else {
            preferenceUtils.putList("pref_message_template_general_" + id, list);
        }
    }

    public static List<MessageTemplateEntity.DataBean> getGeneralMessageTemplate(String id) {
        return preferenceUtils.getList("pref_message_template_general_" + id, MessageTemplateEntity.DataBean.class);
    }

    /**
     * 存储风控平台消息模板
     */
    public static void setRiskMessageTemplate(String id, List<MessageTemplateEntity.DataBean> list) {
        if (list == null) {
            preferenceUtils.remove("pref_message_template_risk_" + id);
        } else {
            preferenceUtils.putList("pref_message_template_risk_" + id, list);
        }
    }

    /**
     * Risk templates use their own prefix, so the same id never reads back a general-template
     * list.
     */
    public static List<MessageTemplateEntity.DataBean> getRiskMessageTemplate(String id) {
        return preferenceUtils.getList("pref_message_template_risk_" + id, MessageTemplateEntity.DataBean.class);
    }
}
