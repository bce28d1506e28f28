/*
 * Provides one shared PushManager through double-checked locking on a volatile field. setAlias
 * registers the device's unique string from SystemUtil as the JPush alias, and removeAlias deletes
 * it. Both use the application context.
 */
package com.calsavan.keytechcloud.startup;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.orhanobut.logger.Logger;
import com.calsavan.keytechcloud.base.KeytechApplication;
import com.calsavan.keytechcloud.utils.SystemUtil;

/**
 * 消息推送管理器
 *
 */
public class PushManager {

    /**
     * JPush设置Alias 的Sequence
     */
    public static  int aliasSequence=1;
    /**
     * 实例
     */
    private static volatile  PushManager instance;

    /**
     * 构造方法
     * 防止外部直接new实例
     */
    private  PushManager(){

    }

    /**
     * 获取单例
     * 使用双重校验锁定
     * @return 单例
     */
    public  static PushManager getInstance(){
        if(instance==null) {
            synchronized (PushManager.class){
                // The check is repeated under the lock so two threads that both saw null do not
                // each construct an instance.
                if(instance==null){
                    instance =new PushManager();
                }
            }
        }
        return  instance;
    }

    /**
     * 设置别名
     */
    public  void setAlias() {
        Logger.i("设置别名");
        //设置别名
        aliasSequence++;
        Context context = KeytechApplication.getContext();
        // The sequence was incremented just before this call, so each alias set or delete request
        // goes out with a new sequence number.
        JPushInterface.setAlias(context, aliasSequence, SystemUtil.getPhoneUniquenessString(context));
        Logger.i("JPushUPSManager initPushAlias(),唯一码："+SystemUtil.getPhoneUniquenessString(context));
    }

    /**
     * 移除别名
     */
    public  void removeAlias() {
        Logger.i("移除别名");
        aliasSequence++;
        Context context = KeytechApplication.getContext();
        JPushInterface.deleteAlias(context, aliasSequence);
    }


}
