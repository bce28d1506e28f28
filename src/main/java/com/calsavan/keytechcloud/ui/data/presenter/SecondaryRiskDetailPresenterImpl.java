/*
 * Requests one page of risk detail for the secondary detail screen through a new
 * DataRiskDetailFetcher per call, and relays the fetcher's success, failure and error outcomes to
 * the matching view methods.
 */
package com.calsavan.keytechcloud.ui.data.presenter;

import com.veldalio.so.basecomponent.base.BasePresenter;
import com.calsavan.keytechcloud.entity.DataRiskDetailEntity;
import com.calsavan.keytechcloud.net.DataRiskDetailFetcher;

public class SecondaryRiskDetailPresenterImpl extends BasePresenter<SecondaryRiskDetailContract.SecondaryRiskDetailView>
        implements SecondaryRiskDetailContract.SecondaryRiskDetailPresenter {

    public SecondaryRiskDetailPresenterImpl(SecondaryRiskDetailContract.SecondaryRiskDetailView view) {
        super(view);
    }

    @Override
    public void requestRiskDetail(String merId, String carId, String data_time, String interval_second,
                                  String type, String start_time, String end_time, String page_no) {
        // The callback is attached before the request is started, so the fetcher has it when
        // results come back; the fetcher itself is not kept after this method returns.
        DataRiskDetailFetcher fetcher = new DataRiskDetailFetcher();

        fetcher.setDetailCallback(new DataRiskDetailFetcher.DataRiskDetailCallback() {
            @Override
            public void onSuccess(DataRiskDetailEntity result) {
                // The entity is passed on as is, so an empty result is left to showRiskDetail to
                // detect and display.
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
