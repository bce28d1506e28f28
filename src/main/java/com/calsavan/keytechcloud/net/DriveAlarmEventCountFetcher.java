/*
 * Asks the server how many drive alarm events one device has and reports the number through the
 * callback given at construction. The car id is wrapped in a JSON body under "device_id" and
 * posted together with the user id. ret 0 gives onSuccess with the count, -4 and -1 give
 * onFailure, and network errors give onError.
 */
package com.calsavan.keytechcloud.net;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.orhanobut.logger.Logger;
import com.google.gson.Gson;
import com.calsavan.keytechcloud.entity.DriveAlarmEventCountInfo;
import com.calsavan.keytechcloud.entity.DriveAlarmEventCountInfo.DataBean;
import com.calsavan.keytechcloud.net.base.ApiClient;
import com.calsavan.keytechcloud.net.base.BaseConsumer;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.util.HashMap;
import java.util.Map;

public class DriveAlarmEventCountFetcher {

    private String tag = DriveAlarmEventCountFetcher.class.getSimpleName();
    private DriveAlarmEventCountCallback countCallback;

    /**
     * The callback is used directly on the result path, so it must not be null when a reply
     * arrives.
     */
    public DriveAlarmEventCountFetcher(DriveAlarmEventCountCallback countCallback){
        this.countCallback = countCallback;
    }

    public interface DriveAlarmEventCountCallback{
        abstract void onSuccess(int count);

        abstract void onFailure(String errorMsg);

        abstract void onError(String msg);
    }

    /**
     * Returns the Disposable so the caller can cancel the request.
     */
    public Disposable getDriveAlarmEventCount(String carId, String userId) {
        Map<String,String> map = new HashMap<>();
        map.put("device_id",carId);
        String json = new Gson().toJson(map);
        // With carId "12", the body sent is {"device_id":"12"} with content type application/json.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        return ApiClient.createOkHttpClient()
                .getDriveAlarmEventCount(body, userId)
                .subscribe(new BaseConsumer<DriveAlarmEventCountInfo>() {
                    @Override
                    public void handleData(DriveAlarmEventCountInfo driveAlarmEventCountInfo) {
                        int ret = driveAlarmEventCountInfo.getRet();
                        // Codes other than 0, -4 and -1 finish without any callback.
                        switch (ret){
                            case 0:
                                DataBean data = driveAlarmEventCountInfo.getData();
                                // On ret 0 the data object must be present, since getCount is
                                // called on it directly.
                                countCallback.onSuccess(data.getCount());
                                break;
                            case -4:
                                countCallback.onFailure("获取商家映射失败");
                                break;
                            case -1:
                                countCallback.onFailure("其他错误");
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }
                    private void handleError(Throwable t) throws Exception {
                        Logger.e(t.getMessage());
                        if (countCallback!=null){
                            countCallback.onError(t.getMessage());
                        }
                    }
                });
    }
}
