/*
 * Sends a status change for one risk event message and reports the outcome to a listener. The list
 * position passed in and the requested message status are echoed back on success and on failure,
 * so the caller can update the matching row. ret 0 is success, -4 and -1 are failures, and network
 * errors go to onError without the position.
 */
package com.calsavan.keytechcloud.net;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.orhanobut.logger.Logger;
import com.calsavan.keytechcloud.entity.BaseResult;
import com.calsavan.keytechcloud.entity.request.RequestDealRiskEventEntity;
import com.calsavan.keytechcloud.net.base.ApiClient;
import com.calsavan.keytechcloud.net.base.BaseConsumer;

public class RiskEventDealer {
    private RiskEventDealCallback listener;

    /**
     * The listener is called without null checks in every branch, so it must be non-null.
     */
    public RiskEventDealer(RiskEventDealCallback listener) {
        this.listener = listener;
    }

    /**
     * entity and position are final so the anonymous consumer can read them when the reply
     * arrives. The Disposable lets the caller cancel the request.
     */
    public Disposable dealRiskEvent(final RequestDealRiskEventEntity entity, final int position) {
        return ApiClient.createOkHttpClient()
                .updateMerchant(entity.getMerchant_id(), entity.getChild_merchant_id(), entity.getMessage_id(), entity.getMessage_status(), entity.getUser_id(), entity.getDevice_id(), entity.getDtoken())
                .subscribe(new BaseConsumer<BaseResult>() {
                    @Override
                    public void handleData(BaseResult baseResult) {
                        int ret = baseResult.getRet();
                        // Codes other than 0, -4 and -1 end without telling the listener.
                        switch (ret){
                            case 0:
                                listener.onSuccess(position,entity.getMessage_status());
                                break;
                            case -4:
                                listener.onFailure("获取商家映射失败",position,entity.getMessage_status());
                                break;
                            case -1:
                                listener.onFailure("其他错误",position,entity.getMessage_status());
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }
                    private void handleError(Throwable t) throws Exception {
                        Logger.e(t.getMessage());
                        // Error reports carry only the message, so the caller cannot tell which
                        // position failed.
                        listener.onError(t.getMessage());
                    }
                });
    }

    public interface RiskEventDealCallback {
        abstract void onSuccess(int position,int status);

        abstract void onError(String errorMsg);

        abstract void onFailure(String errorMsg,int position,int status);
    }
}
