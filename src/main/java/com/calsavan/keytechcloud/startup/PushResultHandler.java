/*
 * Lazily created singleton that turns JPush tag, tag-check, alias and mobile-number callbacks into
 * log lines. Each public callback ignores its Context and hands an operation label and the message
 * to the private log method, which picks the log level from the error code.
 */
package com.calsavan.keytechcloud.startup;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;

import com.orhanobut.logger.Logger;

/**
 * 极光推送标签、别名、手机号操作结果处理
 * Logs each result with its error code (0 is success); MyPushReceiver retries a failed alias
 * (code 6002) itself.
 */
public class PushResultHandler {

    /**
     * volatile so the double-checked locking in getInstance shows other threads a fully
     * constructed object.
     */
    private static volatile PushResultHandler instance;

    private PushResultHandler() {
    }

    public static PushResultHandler getInstance() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two racing threads from each building one.
        if (instance == null) {
            synchronized (PushResultHandler.class) {
                if (instance == null) {
                    instance = new PushResultHandler();
                }
            }
        }
        return instance;
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        log("标签操作", jPushMessage);
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        log("标签查询", jPushMessage);
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        log("别名操作", jPushMessage);
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        log("手机号操作", jPushMessage);
    }

    private void log(String operation, JPushMessage jPushMessage) {
        // Zero goes to the info log; any other code, e.g. 6002, goes to the error log with the
        // code printed before the message.
        if (jPushMessage.getErrorCode() == 0) {
            Logger.i(operation + "成功：" + jPushMessage);
        } else {
            Logger.e(operation + "失败，错误码：" + jPushMessage.getErrorCode() + "，" + jPushMessage);
        }
    }
}
