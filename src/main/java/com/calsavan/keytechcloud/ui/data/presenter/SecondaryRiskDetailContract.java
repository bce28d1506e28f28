/*
 * Contract for a secondary risk detail screen that takes the same eight string request parameters
 * as the main risk detail; its view adds an empty-state callback beside the detail, error and
 * load-error ones.
 */
package com.calsavan.keytechcloud.ui.data.presenter;

import com.veldalio.so.basecomponent.base.BaseView;
import com.veldalio.so.basecomponent.base.Presenter;
import com.calsavan.keytechcloud.entity.DataRiskDetailEntity;

public class SecondaryRiskDetailContract {

    public interface SecondaryRiskDetailView extends BaseView {
        void showRiskDetail(DataRiskDetailEntity detailEntity);

        void showRiskDetailError(String msg);

        void showRiskDetailLoadError(String msg);

        void showEmptyRiskDetail();

    }

    public interface SecondaryRiskDetailPresenter extends Presenter {
        void requestRiskDetail(String merId, String carId, String data_time,
                               String interval_second, String type, String start_time, String end_time, String page_no);

    }
}
