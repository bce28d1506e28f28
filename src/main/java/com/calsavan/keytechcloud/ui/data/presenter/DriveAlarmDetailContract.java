/*
 * Contract between the drive-alarm detail screen and its presenter: the presenter asks for one
 * alarm by token and id and answers through the view's success, no-data, server-error or
 * load-error callbacks.
 */
package com.calsavan.keytechcloud.ui.data.presenter;

import com.veldalio.so.basecomponent.base.BaseView;
import com.veldalio.so.basecomponent.base.Presenter;
import com.calsavan.keytechcloud.entity.PlatformDriveAlarmDetailInfo;

public class DriveAlarmDetailContract {

    public interface DriveAlarmDetailView extends BaseView {
        void showDriveAlarmDetail(PlatformDriveAlarmDetailInfo.DataBeanX dataBeanX);

        void showDetailError(String msg);

        void showLoadError(String msg);

        void showNoDetailData();
    }

    public interface DriveAlarmDetailPresenter extends Presenter {
        void requestDriveAlarmDetail(String token, String id);
    }
}
