/*
 * Loads risk alarm history through a RiskEventRepository and marks single events as handled
 * through a direct API call. Both paths share loadedCount, the number of alarms already loaded,
 * which becomes the skip count of every later page request. Loading adds to it, and handling an
 * event with status 2 takes one away.
 */
package com.calsavan.keytechcloud.ui.monitor.alarm;

import com.veldalio.so.basecomponent.base.BasePresenter;
import com.calsavan.keytechcloud.entity.BaseResult;
import com.calsavan.keytechcloud.entity.HistoryRiskInfo;
import com.calsavan.keytechcloud.entity.request.RequestDealRiskEventEntity;
import com.calsavan.keytechcloud.entity.request.RequestRiskAlarmEntity;
import com.calsavan.keytechcloud.net.RiskEventRepository;
import com.calsavan.keytechcloud.net.base.ApiClient;
import com.calsavan.keytechcloud.net.base.BaseConsumer;

import java.util.List;

import io.reactivex.functions.Consumer;

public class RiskAlarmPresenter extends BasePresenter<RiskAlarmContract.RiskAlarmView> implements RiskAlarmContract.RiskAlarmPresenterContract {

    /**
     * Created on the first load and reused afterwards, so its callback is bound once for the
     * presenter's lifetime.
     */
    private RiskEventRepository riskAlarmLoader;
    private int loadedCount = 0;

    public RiskAlarmPresenter(RiskAlarmContract.RiskAlarmView view) {
        super(view);
    }

    @Override
    public void loadRiskAlarms(RequestRiskAlarmEntity requestRiskAlarmEntity) {

        if (riskAlarmLoader == null) {
            riskAlarmLoader = new RiskEventRepository(new RiskEventRepository.RiskEventCallback() {
                @Override
                public void onHistoryLoaded(List<HistoryRiskInfo> riskList, int loadedCount) {
                    // The count the repository reports is added to the running total; the outer
                    // field is named explicitly because the parameter shadows it.
                    RiskAlarmPresenter.this.loadedCount += loadedCount;
                    view.showRiskList(riskList);
                }

                @Override
                public void onFailure(String message) {
                    view.showLoadFailed(message);
                }

                @Override
                public void onError(String message) {
                    if (view != null)
                        view.showDealError(message);
                }
                @Override
                public void onEmpty() {
                    view.showEmpty();
                }
            });
        }

        // Page 1 resets the running total and skips nothing; any other page skips the alarms
        // counted so far, so after two pages of 10 the third request skips 20.
        if(requestRiskAlarmEntity.getPage() ==1 ){
            loadedCount = 0;
            requestRiskAlarmEntity.setSkip_et_num(0);
        }else{
            requestRiskAlarmEntity.setSkip_et_num(loadedCount);
        }
        com.orhanobut.logger.Logger.i("skip_et_num:"+loadedCount);
        // The request is handed to the repository, and its callback above delivers the result.
        riskAlarmLoader.queryRiskAlarmSorted(requestRiskAlarmEntity);
    }

    @Override
    public void dealRiskEvent(RequestDealRiskEventEntity riskEventEntity, final int position, final int tab_index) {

        ApiClient.createOkHttpClient()
                .updateMerchant(riskEventEntity.getMerchant_id(),
                        riskEventEntity.getChild_merchant_id(),
                        riskEventEntity.getMessage_id(),
                        riskEventEntity.getMessage_status(),
                        riskEventEntity.getUser_id(),
                        riskEventEntity.getDevice_id(),
                        riskEventEntity.getDtoken())
                .subscribe(new BaseConsumer<BaseResult>() {

                    @Override
                    public void handleData(BaseResult response) {
                        switch (response.getRet()) {
                            case 0:
                                // An event handled with status 2 is counted out of the loaded
                                // total, so the next page request skips one alarm fewer.
                                if(riskEventEntity.getMessage_status()==2){
                                    loadedCount--;
                                }
                                view.onDealSucceeded(position,tab_index);
                                break;
                            case - 4:
                                //获取商家映射失败
                                view.onDealFailed("获取商家映射失败",position,tab_index);
                                break;
                            case -1:
                                //其他错误
                                view.onDealFailed("其他错误",position,tab_index);
                                break;
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A transport failure goes to showDealError without the position and tab
                        // index, unlike the -4 and -1 replies.
                        com.orhanobut.logger.Logger.e(throwable.getMessage());
                        view.showDealError(throwable.getMessage());
                    }
                });
    }

}
