/*
 * Contract for the paged platform history alarm list: the presenter takes a request entity, a day
 * and two flags, and the view receives each page with its number, whether to replace the current
 * rows and whether more pages follow, or an empty, error or load-error signal.
 */
package com.calsavan.keytechcloud.ui.data.presenter;

import com.veldalio.so.basecomponent.base.BaseView;
import com.veldalio.so.basecomponent.base.Presenter;
import com.calsavan.keytechcloud.entity.PlatformHistoryDriveAlarmInfo;
import com.calsavan.keytechcloud.entity.request.RequestPlatformHistoryAlarmEntity;

import java.util.List;

public class PlatformHistoryAlarmContract {

    public interface PlatformHistoryAlarmView extends BaseView {
        void showHistoryAlarms(List<PlatformHistoryDriveAlarmInfo> result, int page, boolean clear, boolean hasNext);

        void showEmpty();

        void showError(String msg);

        void showLoadError(String msg);
    }

    public interface PlatformHistoryAlarmPresenter extends Presenter {
        void requestHistoryAlarms(RequestPlatformHistoryAlarmEntity entity, String day, boolean clear, boolean showLoading);
    }
}
