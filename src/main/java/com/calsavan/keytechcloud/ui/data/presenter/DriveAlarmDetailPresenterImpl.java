/*
 * Fetches one drive-alarm detail through ApiClient and maps the reply onto DriveAlarmDetailView. A
 * reply with ret 0 shows its data, or the no-data state when data is null. The two known error
 * codes each show a fixed message. A transport or parsing failure reaches the second consumer,
 * which logs it and shows a load error.
 */
package com.calsavan.keytechcloud.ui.data.presenter;

import com.veldalio.so.basecomponent.base.BasePresenter;
import com.orhanobut.logger.Logger;
import com.calsavan.keytechcloud.entity.PlatformDriveAlarmDetailInfo;
import com.calsavan.keytechcloud.net.base.ApiClient;
import com.calsavan.keytechcloud.net.base.BaseConsumer;

import io.reactivex.functions.Consumer;

public class DriveAlarmDetailPresenterImpl extends BasePresenter<DriveAlarmDetailContract.DriveAlarmDetailView>
        implements DriveAlarmDetailContract.DriveAlarmDetailPresenter {

    public DriveAlarmDetailPresenterImpl(DriveAlarmDetailContract.DriveAlarmDetailView view) {
        super(view);
    }

    @Override
    public void requestDriveAlarmDetail(String token, String id) {
        // A new client is built on each call and the returned subscription is not stored, so
        // nothing here cancels an earlier request when a new one starts.
        ApiClient.createOkHttpClient().getDriveAlarmDetail(token, id)
                .subscribe(new BaseConsumer<PlatformDriveAlarmDetailInfo>() {
                    @Override
                    public void handleData(PlatformDriveAlarmDetailInfo driveAlarmDetailInfo) {
                        // ret: 0 success, -1 other error, -4 merchant mapping failed
                        switch (driveAlarmDetailInfo.getRet()) {
                            case 0:
                                PlatformDriveAlarmDetailInfo.DataBeanX dataBeanX = driveAlarmDetailInfo.getData();
                                if (null != dataBeanX) view.showDriveAlarmDetail(dataBeanX);
                                else view.showNoDetailData();
                                break;
                            case -1:
                                view.showDetailError("其他错误");
                                break;
                            case -4:
                                view.showDetailError("获取商家映射失败");
                                break;
                            // Any ret other than 0, -1 or -4 is ignored, so the screen gets no
                            // callback at all for that reply.
                            default:
                                break;
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The raw Consumer receives the error as Object, so it is cast back to
                        // Throwable before handling.
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable throwable) throws Exception {
                        Logger.e(throwable.getMessage());
                        // The view is called only while it is non-null, and both the log and the
                        // shown text are the throwable's message, which can itself be null.
                        if (null != view) view.showLoadError(throwable.getMessage());
                    }
                });
    }
}
