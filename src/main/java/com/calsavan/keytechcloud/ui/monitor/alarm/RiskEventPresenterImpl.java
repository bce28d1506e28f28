/*
 * Loads the details of one pushed risk event and records an event as dealt with, sending each
 * server result to the detail view. The merchant name from the caller is held by the response
 * handler and handed back unchanged with the event list. Both requests use the same two-consumer
 * pattern: one consumer for parsed responses and one for transport errors.
 */
package com.calsavan.keytechcloud.ui.monitor.alarm;

import com.veldalio.so.basecomponent.base.BasePresenter;
import com.calsavan.keytechcloud.entity.BaseResult;
import com.calsavan.keytechcloud.entity.RiskEventInfo;
import com.calsavan.keytechcloud.entity.request.RequestDealRiskEventEntity;
import com.calsavan.keytechcloud.entity.request.RequestPushEventDetailEntity;
import com.calsavan.keytechcloud.net.base.ApiClient;
import com.calsavan.keytechcloud.net.base.BaseConsumer;

import java.util.List;

public class RiskEventPresenterImpl extends BasePresenter<RiskEventContract.RiskEventView> implements RiskEventContract.RiskEventPresenter {

    public RiskEventPresenterImpl(RiskEventContract.RiskEventView view) {
        super(view);
    }

    @Override
    public void queryEventDetail(RequestPushEventDetailEntity data, final String merchantName) {
        // The detail request is keyed by merchant, child merchant, user, device and message id
        // plus the token, all passed by position.
        ApiClient.createOkHttpClient().getRiskEventStats(data.getMerchant_id(),data.getChild_merchant_id(),data.getUser_id(),
                data.getDevice_id(),data.getMessage_id(),data.getDtoken())
                .subscribe(new BaseConsumer<RiskEventInfo>() {
                    @Override
                    public void handleData(RiskEventInfo data) {
                        // ret is narrowed to int for the switch. ret 0 with a null or empty list
                        // shows the empty state, while -1 and -4 show fixed errors; other codes
                        // reach no view method.
                        switch ((int)data.getRet()){
                            case 0:
                                List<RiskEventInfo.DataBean> list=data.getData();
                                if(list ==null || list.size() ==0){
                                    view.showNoEvents();
                                }else {
                                    view.showEvents(list,merchantName);
                                }
                                break;
                            case -1:
                                view.showError("其他错误");
                                break;
                            case -4:
                                view.showError("获取商家映射失败");
                                break;
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        com.orhanobut.logger.Logger.e(e.getMessage());
                        // Network errors are shown only while a view is attached.
                        if(view !=null){
                            view.showNetworkError(e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void dealRiskEvent(RequestDealRiskEventEntity requestEntity) {
        // Sends the same update call as the history screen's deal action, but this presenter keeps
        // no paging count, so nothing is adjusted on success.
        ApiClient.createOkHttpClient().updateMerchant(requestEntity.getMerchant_id(),
                requestEntity.getChild_merchant_id(),requestEntity.getMessage_id(),
                requestEntity.getMessage_status(),requestEntity.getUser_id(),
                requestEntity.getDevice_id(),requestEntity.getDtoken())
                .subscribe(new BaseConsumer<BaseResult>() {
                    @Override
                    public void handleData(BaseResult data) {
                        // Success only signals onDealSuccess; -1 and -4 go to showDealError with
                        // fixed messages.
                        switch (data.getRet()){
                            case 0:
                                view.onDealSuccess();
                                break;
                            case -1:
                                view.showDealError("其他错误");
                                break;
                            case -4:
                                view.showDealError("获取商家映射失败");
                                break;
                        }

                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Transport errors are reported as network errors, not as deal errors.
                        com.orhanobut.logger.Logger.e(e.getMessage());
                        view.showNetworkError(e.getMessage());
                    }
                });
    }
}
