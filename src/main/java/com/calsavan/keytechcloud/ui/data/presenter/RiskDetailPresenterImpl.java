/*
 * Requests a page of risk detail through a DataRiskDetailFetcher and forwards each of its outcomes
 * to RiskDetailView.
 */
package com.calsavan.keytechcloud.ui.data.presenter;

import com.veldalio.so.basecomponent.base.BasePresenter;
import com.calsavan.keytechcloud.entity.DataRiskDetailEntity;
import com.calsavan.keytechcloud.net.DataRiskDetailFetcher;

public class RiskDetailPresenterImpl extends BasePresenter<RiskDetailContract.RiskDetailView> implements RiskDetailContract.RiskDetailPresenter {

    public RiskDetailPresenterImpl(RiskDetailContract.RiskDetailView view) {
        super(view);
    }

    @Override
    public void requestRiskDetail(String merId, String carId, String data_time, String interval_second, String type, String start_time, String end_time, String page_no) {
        // A fetcher is made for every call and its callback is registered before getDataRiskDetail
        // starts the request; the fetcher is not kept, so a later call does not cancel an earlier
        // one.
        DataRiskDetailFetcher fetcher = new DataRiskDetailFetcher();

        fetcher.setDetailCallback(new DataRiskDetailFetcher.DataRiskDetailCallback() {
            @Override
            public void onSuccess(DataRiskDetailEntity result) {
                view.showRiskDetail(result);
            }

            @Override
            public void onFailure(String msg) {
                view.showRiskDetailError(msg);
            }

            @Override
            public void onError(String error) {
                view.showRiskDetailLoadError(error);
            }
        });

        fetcher.getDataRiskDetail(merId, carId, data_time, interval_second, type, start_time, end_time, page_no);
    }
}
