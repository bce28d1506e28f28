/*
 * Declares the interfaces linking the all-car GPS screen to its presenter. The presenter starts
 * the GPS query and the event-count request and returns each subscription. The view receives every
 * outcome through its display callbacks.
 */
package com.calsavan.keytechcloud.ui.monitor.alarm;

import com.veldalio.so.basecomponent.base.BaseView;
import com.veldalio.so.basecomponent.base.Presenter;
import com.calsavan.keytechcloud.entity.AllCarGpsInfo;
import com.calsavan.keytechcloud.entity.request.RequestGetAllGpsInfoEntity;
import com.calsavan.keytechcloud.entity.request.RequestPushEventCountEntity;

import java.util.List;

public class AllCarGpsContract {
    public interface AllCarGpsPresenter extends Presenter{

        io.reactivex.disposables.Disposable queryAllCarGps(RequestGetAllGpsInfoEntity entity);
        io.reactivex.disposables.Disposable pushEventCount(RequestPushEventCountEntity entity);

    }
    public interface AllCarGpsView extends BaseView{

        void showError(String message);
        void showPushError(String message);
        void noContain();
        void showNetworkError(String message);
        /**
         * Receives a non-empty car list together with the online and offline totals that came in
         * the same response.
         */
        void showCars(List<AllCarGpsInfo.DataBean> listAllCars,int onlineNum,int offlineNum);
        void showEmpty(String message);
        void showEventCount(int count);

    }
}
