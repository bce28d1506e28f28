/*
 * Contract for a risk detail screen: the presenter requests one page of risk detail from eight
 * string parameters, and the view receives the entity, a server-reported error or a load error,
 * and also declares detach.
 */
package com.calsavan.keytechcloud.ui.data.presenter;

import com.veldalio.so.basecomponent.base.BaseView;
import com.veldalio.so.basecomponent.base.Presenter;
import com.calsavan.keytechcloud.entity.DataRiskDetailEntity;

public class RiskDetailContract {

    public interface RiskDetailView extends BaseView {
        void showRiskDetail(DataRiskDetailEntity result);

        void showRiskDetailError(String msg);

        void showRiskDetailLoadError(String msg);

        void detach();
    }

    public interface RiskDetailPresenter extends Presenter {

        void requestRiskDetail(String merId, String carId, String data_time,
                               String interval_second, String type, String start_time, String end_time, String page_no);
    }
}
