/*
 * Intercepts each emitted response before subclass code sees it. The value is serialized back to
 * JSON with Gson, and a status is read from "ret", or from "code" if "ret" is absent. A status of
 * -3 calls the application's updatePlatformInfo and tokenInvalid instead of handleData. Any other
 * status, or none, reaches handleData.
 */
package com.calsavan.keytechcloud.net.base;

import android.content.Context;

import io.reactivex.functions.Consumer;

import com.orhanobut.logger.Logger;
import com.google.gson.Gson;
import com.calsavan.keytechcloud.base.KeytechApplication;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseConsumer<T> implements Consumer<T> {

    private String tag = BaseConsumer.class.getSimpleName();

    @Override
    public void accept(T t) throws Exception {

        String json = new Gson().toJson(t);
        try {
            JSONObject object = new JSONObject(json);
            // The -999 default means a response with neither key is passed on to handleData.
            int ret = -999;


            // The contains checks match a key anywhere in the text; if it appears only in a nested
            // object, getInt throws JSONException, the catch below logs it and handleData is not
            // called. A JSON array or a bare value fails the same way.
            if (json.contains("\"ret\":")) {
                ret = object.getInt("ret");

            } else if (json.contains("\"code\":")) {
                ret = object.getInt("code");

            }

            //-3,token失效了
            if (ret == -3) {
                Logger.i( "token失效了，跳转到登录界面");
                Context applicationContext = KeytechApplication.getContext();
                // The cast is guarded, so without a KeytechApplication context the -3 case only
                // logs.
                if (applicationContext instanceof KeytechApplication) {
                    ((KeytechApplication) applicationContext).updatePlatformInfo();
                    ((KeytechApplication) applicationContext).tokenInvalid();
                }
            } else {

                handleData(t);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.e( "BaseConsumer,拦截，解析有误");
        }


    }

    protected abstract void handleData(T data);

}
