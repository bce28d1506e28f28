/*
 * Loads risk history page by page, records events as dealt with, and fetches the pending event
 * count for the history screen. A running count of loaded events is shared by the history
 * callback, the paging logic and the deal handler. That count becomes the skip offset sent with
 * each later page. The repository and its callback are created on the first query and reused
 * afterwards, so every page reports through the same callback.
 */
package com.calsavan.keytechcloud.ui.monitor.alarm;

import com.veldalio.so.basecomponent.base.BasePresenter;
import com.calsavan.keytechcloud.entity.BaseResult;
import com.calsavan.keytechcloud.entity.HistoryRiskInfo;
import com.calsavan.keytechcloud.entity.request.RequestDealRiskEventEntity;
import com.calsavan.keytechcloud.entity.request.RequestPushEventCountEntity;
import com.calsavan.keytechcloud.entity.request.RequestRiskAlarmEntity;
import com.calsavan.keytechcloud.net.PushEventCountFetcher;
import com.calsavan.keytechcloud.net.RiskEventRepository;
import com.calsavan.keytechcloud.net.base.ApiClient;
import com.calsavan.keytechcloud.net.base.BaseConsumer;

import java.util.List;

public class HistoryRiskPresenterImpl extends BasePresenter<HistoryRiskContract.HistoryRiskView> implements HistoryRiskContract.HistoryRiskPresenter {

    /**
     * Number of history events already loaded. Page 1 resets it, each loaded batch adds its count,
     * and a successful deal with status 2 takes one off. E.g. two batches of 20 give 40, so page 3
     * skips 40; after one status-2 deal it skips 39.
     */
    private int loadedCount =0;

    /**
     * Created lazily on the first query and kept for the life of the presenter.
     */
    private com.calsavan.keytechcloud.net.RiskEventRepository riskAlarmRequest;

    public HistoryRiskPresenterImpl(HistoryRiskContract.HistoryRiskView view) {
        super(view);
    }

    @Override
    public void queryRiskAlarm(RequestRiskAlarmEntity requestEntity) {
        if (riskAlarmRequest == null) {
            riskAlarmRequest = new RiskEventRepository(new RiskEventRepository.RiskEventCallback() {

                @Override
                public void onHistoryLoaded(List<HistoryRiskInfo> risks, int count) {
                    // 已加载的历史事件条数
                    loadedCount += count;
                    view.showRisks(risks);
                }

                @Override
                public void onFailure(String errMsg) {
                    view.showRiskError(errMsg);
                }

                @Override
                public void onError(String errMsg) {
                    if (view == null) {
                        return;
                    }
                    view.showRequestError(errMsg);
                }

                @Override
                public void onEmpty() {
                    view.showNoRisks();
                }
            });
        }
        // Page 1 always starts from zero, so counts left over from an earlier list cannot shift
        // the offset; later pages skip exactly the events loaded so far. The count only grows when
        // onHistoryLoaded fires. A page requested before the previous page's callback arrives
        // therefore reuses the old offset.
        if (requestEntity.getPage() == 1) {
            loadedCount = 0;
            requestEntity.setSkip_et_num(0);
        }else {
            requestEntity.setSkip_et_num(loadedCount);
        }
        com.orhanobut.logger.Logger.i("skip_et_num:"+loadedCount);
        riskAlarmRequest.queryRiskAlarmSorted(requestEntity);
    }

    @Override
    public void dealRiskEvent(RequestDealRiskEventEntity requestEntity, final int position, final int flag) {
        ApiClient.createOkHttpClient().updateMerchant(requestEntity.getMerchant_id(),
                requestEntity.getChild_merchant_id(),requestEntity.getMessage_id(),
                requestEntity.getMessage_status(),requestEntity.getUser_id(),
                requestEntity.getDevice_id(),requestEntity.getDtoken())
                .subscribe(new BaseConsumer<BaseResult>() {
                    @Override
                    public void handleData(BaseResult data) {
                        // Only ret 0, -1 and -4 lead to a view call; any other code leaves the
                        // view untouched.
                        switch (data.getRet()){
                            case 0:
                                // Lowering the count here makes the next page's skip offset one
                                // smaller.
                                if(requestEntity.getMessage_status() ==2){
                                    // 已加载的计数减1
                                    loadedCount --;
                                }
                                view.onDealSuccess2(flag,position);
                                break;
                            case -1:
                                view.showDealError("其他错误", flag, position);
                                break;
                            case -4:
                                view.showDealError("获取商家映射失败", flag, position);
                                break;
                        }

                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Transport failures go to the general request-error display rather than
                        // to showDealError, so the flag and position are not passed back.
                        com.orhanobut.logger.Logger.e(e.getMessage());
                        view.showRequestError(e.getMessage());
                    }
                });
    }

    @Override
    public void pushEventCount(RequestPushEventCountEntity entity) {
        // Success maps to showEventCount, failure to showPushError and error to showRequestError.
        // Unlike the GPS presenter, this method does not return the Disposable.
        new PushEventCountFetcher(new PushEventCountFetcher.PushEventCountCallback() {
            @Override
            public void onSuccess(int count) {
                view.showEventCount(count);
            }

            @Override
            public void onFailure(String errMsg) {
                view.showPushError(errMsg);
            }

            @Override
            public void onError(String errMsg) {
                if (view == null) {
                    return;
                }
                view.showRequestError(errMsg);
            }
        }).getPushEventCount(entity);
    }
}
