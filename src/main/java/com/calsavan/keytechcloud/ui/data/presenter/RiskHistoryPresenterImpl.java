/*
 * Loads risk history through a RiskEventRepository that it creates on first use and keeps, passing
 * each of the repository's four outcomes to RiskHistoryView.
 */
package com.calsavan.keytechcloud.ui.data.presenter;

import com.veldalio.so.basecomponent.base.BasePresenter;
import com.calsavan.keytechcloud.entity.HistoryRiskInfo;
import com.calsavan.keytechcloud.entity.request.RequestRiskHistoryEventEntity;
import com.calsavan.keytechcloud.net.RiskEventRepository;

import java.util.List;

public class RiskHistoryPresenterImpl extends BasePresenter<RiskHistoryContract.RiskHistoryView> implements RiskHistoryContract.RiskHistoryPresenter {

    /**
     * Null until the first requestRiskHistory; after that the same repository and callback serve
     * every later request.
     */
    private RiskEventRepository historyRequest;

    public RiskHistoryPresenterImpl(RiskHistoryContract.RiskHistoryView view) {
        super(view);
    }

    @Override
    public void requestRiskHistory(RequestRiskHistoryEventEntity entity) {
        // The callback is built once, but it reads the presenter's view field each time it runs,
        // so it always calls the view as it stands at delivery time.
        if (null == historyRequest) historyRequest = new RiskEventRepository(new RiskEventRepository.RiskEventCallback() {
            @Override
            public void onHistoryLoaded(List<HistoryRiskInfo> result, int page) {
                // The page number from the repository is dropped here; the view receives only the
                // list.
                view.showRiskHistory(result);
            }

            @Override
            public void onFailure(String msg) {
                view.showHistoryError(msg);
            }

            @Override
            public void onError(String msg) {
                // Load errors reach the view only while it is still set.
                if (null != view) {
                    view.showRiskHistoryLoadError(msg);
                }
            }

            @Override
            public void onEmpty() {
                view.showEmptyRiskHistory();
            }
        });

        historyRequest.queryRiskHistory(entity);
    }
}
