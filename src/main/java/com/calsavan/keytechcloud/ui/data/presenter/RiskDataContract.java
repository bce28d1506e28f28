/*
 * Contract for the risk data screen, which issues three separate requests: all cars in a time
 * range, the ten highest-risk devices, and a page of risk detail. Each request has its own error
 * callback for server-reported codes, and showRequestError is the shared path for failures that
 * never produce a reply.
 */
package com.calsavan.keytechcloud.ui.data.presenter;

import com.veldalio.so.basecomponent.base.BaseView;
import com.veldalio.so.basecomponent.base.Presenter;
import com.calsavan.keytechcloud.entity.AllCarsEntity;
import com.calsavan.keytechcloud.entity.DataRiskDetailEntity;
import com.calsavan.keytechcloud.entity.Top10RiskEntity;

public class RiskDataContract {

    public interface RiskDataView extends BaseView {
        void showRequestError(String msg);

        void showAllCars(AllCarsEntity result);

        void showAllCarsError(String msg);

        void showTop10Risk(Top10RiskEntity result);

        void showTop10Error(String msg);

        void showDataRiskDetail(DataRiskDetailEntity result);

        void showDetailError(String msg);

        void dismissLoading();
    }

    public interface RiskDataPresenter extends Presenter {
        void requestAllCars(String start, String end, String carid);

        void requestTop10Risk(String start, String end, String merid, String carid);

        /**
         * All eight arguments are strings, including the times, interval and page number, and the
         * implementation passes them on without conversion.
         */
        void requestDataRiskDetail(String merId, String carId, String data_time, String interval_second, String type,
                                   String start_time, String end_time, String page_no);
    }
}
