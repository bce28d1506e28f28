/*
 * Declares the contract for the merchant car list. The presenter runs one query from a request
 * entity. The view shows the cars, an empty state, a server-side message or a transport error.
 */
package com.calsavan.keytechcloud.ui.monitor.alarm;

import com.veldalio.so.basecomponent.base.BaseView;
import com.veldalio.so.basecomponent.base.Presenter;
import com.calsavan.keytechcloud.entity.MerchantCarsEntity;
import com.calsavan.keytechcloud.entity.request.RequestGetMerchantCarsEntity;

import java.util.List;

public class MerchantCarsContract {
    public interface MerchantCarsView extends BaseView{
        void showNoCars();
        void showMerchantCars(List<MerchantCarsEntity.DataBean> listDatas);
        void showMessage(String message);
        void showError(String errMsg);
    }
    public interface MerchantCarsPresenter extends Presenter{
        void queryMerchantCars(RequestGetMerchantCarsEntity requestEntity);
    }
}
