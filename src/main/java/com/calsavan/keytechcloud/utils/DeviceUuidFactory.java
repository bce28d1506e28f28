/*
 * Provides a per-install identifier kept in AppPreferences under the key "identity".
 */
package com.calsavan.keytechcloud.utils;

import android.content.Context;

import com.veldalio.so.basecomponent.util.AppPreferences;

import java.util.UUID;

public class DeviceUuidFactory {
    /**
     * 获得设备的唯一标识，首次调用时生成随机UUID并保存，出错时返回空字符串
     */
    public static String getIdentity(Context context) {
        String identity = "";
        try {
            // The stored value is cast to String. A non-String value throws, the exception is
            // caught, and the method returns an empty string instead of generating a new id.
            identity = (String) AppPreferences.getInstance().get("identity", "");
            if (identity.equals("")) {
                identity = UUID.randomUUID().toString();
                AppPreferences.getInstance().put("identity",identity);
            }
        } catch (Exception ex) {
            identity ="";
        }
        return identity;
    }
}
