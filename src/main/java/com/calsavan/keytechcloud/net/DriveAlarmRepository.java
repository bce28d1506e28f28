/*
 * Sends a drive-alarm handling request through the client built by ApiClient and reports the
 * outcome through the DriveAlarmCallback given to the constructor. A ret of 0 reports the
 * request's own message status back as the new status. Other server codes become failure messages,
 * and a thrown error goes to onError.
 */
package com.calsavan.keytechcloud.net;

import com.orhanobut.logger.Logger;
import com.calsavan.keytechcloud.entity.BaseResult2;
import com.calsavan.keytechcloud.entity.request.RequestPlatformDriveAlarmHandleEntity;
import com.calsavan.keytechcloud.net.base.ApiClient;
import com.calsavan.keytechcloud.net.base.BaseConsumer;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class DriveAlarmRepository {
    public interface DriveAlarmCallback {
        void onStatusChanged(int status);
        void onFailure(String message);
        void onError(String error);
    }

    private DriveAlarmCallback callback;

    public DriveAlarmRepository(DriveAlarmCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns the subscription's Disposable so the caller can cancel the request; nothing in this
     * class keeps or disposes it.
     */
    public Disposable handleDriveAlarm(RequestPlatformDriveAlarmHandleEntity request, String token) {
        return ApiClient.createOkHttpClient()
                .handleDriveAlarm(request, token)
                .subscribe(new BaseConsumer<BaseResult2>() {
                    @Override
                    public void handleData(BaseResult2 response) {
                        final int ret = response.getRet();
                        switch (ret) {
                            case 0:
                                // The new status comes from the request, not the response, so the
                                // caller gets back the value it asked for once the server returns
                                // 0.
                                callback.onStatusChanged(request.getMessageStatus());
                                break;
                            case -4:
                                callback.onFailure("获取商家映射失败");
                                break;
                            case -1:
                                callback.onFailure("其他错误");
                                break;
                            default:
                                // Unlisted codes join the server message and the code with no
                                // separator, so a message "busy" with ret 3 reads "busy3".
                                callback.onFailure(response.getMsg()+ret);
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) throws Exception {
                        Logger.e(throwable.getMessage());
                        if (callback != null) callback.onError(throwable.getMessage());
                    }
                });
    }
}
