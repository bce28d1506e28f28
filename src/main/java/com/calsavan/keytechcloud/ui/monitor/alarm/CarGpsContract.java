/*
 * Declares the view and presenter pair for the vehicle GPS screen. The presenter loads every
 * vehicle's position and requests a video command for a camera channel, reporting back through the
 * view's methods. Both presenter methods return their subscription, so the caller can dispose it
 * when the screen goes away.
 */
package com.calsavan.keytechcloud.ui.monitor.alarm;

import com.veldalio.so.basecomponent.base.BaseView;
import com.veldalio.so.basecomponent.base.Presenter;
import com.calsavan.keytechcloud.entity.AllCarGpsInfo;
import com.calsavan.keytechcloud.entity.GetVideoCommand;
import com.calsavan.keytechcloud.entity.request.RequestGetAllGpsInfoEntity;

import java.util.List;

import io.reactivex.disposables.Disposable;

public class CarGpsContract {
    public interface CarGpsView extends BaseView{
        void showLoading();
        void showQueryError(String message);
        void showError(String message);
        void showEmptyResult(String message);
        /**
         * Receives the non-empty vehicle list together with the server's online and offline
         * counts.
         */
        void showCarList(List<AllCarGpsInfo.DataBean> carLists, int onLine,int offLine);

        void showVideoCommand(GetVideoCommand videoCommand);
        void showVideoError(String message);

    }
    public interface CarGpsPresenterContract extends Presenter{
        Disposable loadAllGpsInfo(RequestGetAllGpsInfoEntity getAllGpsInfoEntity);
        Disposable requestVideoCommand(String merchant_id, String child_merchant_id,
                                       String camera_id, String chn_id,
                                       String stream_type, String must_record,
                                       String time, String user_id, String dtoken);
    }

}
