/*
 * Declares the view and presenter pair for the platform alarm list. The isReFresh and isLoadMore
 * flags pass through the presenter unchanged into every view result, so the view knows which kind
 * of request each result answers.
 */
package com.calsavan.keytechcloud.ui.monitor.alarm;

import com.veldalio.so.basecomponent.base.BaseView;
import com.veldalio.so.basecomponent.base.Presenter;
import com.calsavan.keytechcloud.entity.PlatformDriveAlarmInfo;
import com.calsavan.keytechcloud.entity.request.RequestPlatformAlarmEntity;

import java.util.List;

public class PlatformAlarmContract {
    public interface PlatformAlarmView extends BaseView{
        void showAlarmList(List<PlatformDriveAlarmInfo> alarmList, int size, boolean isReFresh, boolean isLoadMore);
        void showQueryError(String message, boolean isReFresh, boolean isLoadMore);
        void showEmpty(boolean isReFresh, boolean isLoadMore);
        void showError(String message);
    }
    public interface PlatformAlarmPresenterContract extends Presenter{
        void loadPlatformAlarms(RequestPlatformAlarmEntity alarmEntity, String token, boolean isReFresh, boolean isLoadMore);
    }

}
