/*
 * Loads the list of drive alarm types, sending the auth header value from GeneralUtils, and hands
 * it to the callback given at construction. Unlike the other fetchers it checks the reply's code
 * field rather than ret: 0 with a non-empty list means success, and any other code means failure.
 */
package com.calsavan.keytechcloud.net;

import android.annotation.SuppressLint;

import io.reactivex.functions.Consumer;

import com.orhanobut.logger.Logger;
import com.calsavan.keytechcloud.entity.DriveAlarmTypeInfo;
import com.calsavan.keytechcloud.entity.DriveAlarmTypeInfo.DataBean;
import com.calsavan.keytechcloud.net.base.ApiClient;
import com.calsavan.keytechcloud.net.base.BaseConsumer;
import com.calsavan.keytechcloud.utils.CheckUtils;
import com.calsavan.keytechcloud.utils.GeneralUtils;

import java.util.List;

public class DriveAlarmTypeFetcher {

    private DriveAlarmTypeCallback typeCallback;

    public DriveAlarmTypeFetcher(DriveAlarmTypeCallback typeCallback){
        this.typeCallback = typeCallback;
    }

    public interface DriveAlarmTypeCallback{
        abstract void onSuccess(List<DataBean> dataBeanList);

        abstract void onFailure(String errorMsg);

        abstract void onError(String msg);
    }

    @SuppressLint("CheckResult")
    public void getDriveAlarmTypes(){
        String authToken = GeneralUtils.getHeaderOfAuthToken();
        ApiClient.createOkHttpClient()
                .getDriveAlarmTypes(authToken)
                .subscribe(new BaseConsumer<DriveAlarmTypeInfo>() {
                    @Override
                    public void handleData(DriveAlarmTypeInfo driveAlarmTypeInfo) {
                        // The reply carries its status in code, which is read into ret here.
                        int ret = driveAlarmTypeInfo.getCode();
                        switch (ret){
                            case 0:
                                List<DataBean> dataBeanList = driveAlarmTypeInfo.getData();
                                // When CheckUtils.listIsNull returns true, code 0 ends with no
                                // callback at all.
                                if (!CheckUtils.listIsNull(dataBeanList)){
                                    typeCallback.onSuccess(dataBeanList);
                                }
                                break;
                            // Every nonzero code logs and reports the same failure message.
                            default:
                                Logger.i("获取行车报警类型其它错误");
                                typeCallback.onFailure("获取行车报警类型其它错误");
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }
                    private void handleError(Throwable t) throws Exception {
                        // Errors are logged and reported through typeCallback.onError.
                        Logger.e(t.getMessage());
                        // typeCallback is not null-checked here, so a callback is required before
                        // any error arrives.
                        typeCallback.onError(t.getMessage());
                    }
                });
    }
}
