package com.calsavan.keytechcloud.net;

import b.a.c.c_2;
import b.a.f.g;

import com.d.a.j;
import com.google.a.f_2;
import com.calsavan.keytechcloud.entity.DriveAlarmEventCountInfo;
import com.calsavan.keytechcloud.entity.DriveAlarmEventCountInfo.DataBean;
import com.calsavan.keytechcloud.net.base.ApiClient;
import com.calsavan.keytechcloud.net.base.BaseConsumer;

import d.ad;
import d.x;

import java.util.HashMap;
import java.util.Map;

public class DriveAlarmEventCountFetcher {

    private String tag = DriveAlarmEventCountFetcher.class.getSimpleName();
    private DriveAlarmEventCountCallback countCallback;

    public DriveAlarmEventCountFetcher(DriveAlarmEventCountCallback countCallback){
        this.countCallback = countCallback;
    }

    public interface DriveAlarmEventCountCallback{
        abstract void onSuccess(int count);

        abstract void onFailure(String errorMsg);

        abstract void onError(String msg);
    }

    /**
     * The request body holds a single entry, device_id, whose value is the carId argument, sent as
     * application/json. userId is passed to the call separately.
     */
    public c_2 getDriveAlarmEventCount(String carId, String userId) {
        Map<String,String> map = new HashMap<>();
        map.put("device_id",carId);
        String json = new f_2().b(map);
        ad body = ad.create(x.a("application/json"), json);
        return ApiClient.createOkHttpClient()
                .getDriveAlarmEventCount(body, userId)
                .subscribe(new BaseConsumer<DriveAlarmEventCountInfo>() {
                    @Override
                    public void handleData(DriveAlarmEventCountInfo driveAlarmEventCountInfo) {
                        int ret = driveAlarmEventCountInfo.getRet();
                        switch (ret){
                            case 0:
                                // A ret of 0 must carry data, since a null data object here
                                // throws. Unlisted ret values produce no callback.
                                DataBean data = driveAlarmEventCountInfo.getData();
                                // countCallback is used here without the null check the error path
                                // makes, so the constructor argument must not be null.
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
                }, new g<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }
                    private void handleError(Throwable t) throws Exception {
                        j.b(t.getMessage());
                        if (countCallback!=null){
                            countCallback.onError(t.getMessage());
                        }
                    }
                });
    }
}
