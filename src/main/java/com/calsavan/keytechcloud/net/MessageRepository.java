/*
 * Wraps two calls through ApiClient: fetching message templates and recording how a risk event
 * message was dealt with. Each call reports to its own callback, set beforehand with
 * setTemplateCallback or setDealCallback. The success paths call those callbacks without a null
 * check, so they must be set before a response arrives. Neither method returns or keeps the
 * subscription.
 */
package com.calsavan.keytechcloud.net;

import com.orhanobut.logger.Logger;
import com.calsavan.keytechcloud.entity.BaseResult;
import com.calsavan.keytechcloud.entity.MessageTemplateEntity;
import com.calsavan.keytechcloud.entity.request.RequestDealRiskEventMessageEntity;
import com.calsavan.keytechcloud.net.base.ApiClient;
import com.calsavan.keytechcloud.net.base.BaseConsumer;

import java.util.List;

import io.reactivex.functions.Consumer;

public class MessageRepository {
    private String TAG = MessageRepository.class.getSimpleName();

    public interface TemplateCallback {
        void onTemplatesLoaded(List<MessageTemplateEntity.DataBean> templates);
        void onEmpty();
        void onFailure(String message);
        void onError(String error);
    }

    public interface DealMessageCallback {
        void onSuccess();
        void onFailure(String message);
    }

    /**
     * Both fields are read when a response arrives, not when the request is sent, so a callback
     * set later also receives replies to calls already in flight.
     */
    private TemplateCallback templateCallback;
    private DealMessageCallback dealCallback;

    public void setTemplateCallback(TemplateCallback callback) {
        this.templateCallback = callback;
    }

    public void setDealCallback(DealMessageCallback callback) {
        this.dealCallback = callback;
    }

    /**
     * Sends templateMsg with the merchant, child merchant and user ids to getMessageTemplate; a
     * ret of 0 hands the resulting template list to templateCallback.
     */
    public void addMessageTemplate(String merchantId, String childMerchantId, String userId, 
                                  String templateMsg, String token) {
        ApiClient.createOkHttpClient()
                .getMessageTemplate(merchantId, childMerchantId, userId, templateMsg, token)
                .subscribe(new BaseConsumer<MessageTemplateEntity>() {
                    @Override
                    public void handleData(MessageTemplateEntity response) {
                        final int ret = response.getRet();
                        switch (ret) {
                            case 0:
                                List<MessageTemplateEntity.DataBean> templateList = response.getData();
                                // A null or zero-length list is reported as onEmpty, so
                                // onTemplatesLoaded never receives an empty list.
                                if (templateList != null && templateList.size() > 0) {
                                    templateCallback.onTemplatesLoaded(templateList);
                                } else {
                                    templateCallback.onEmpty();
                                }
                                break;
                            // Any ret other than 0, -2 or -1 falls through the switch and no
                            // callback method runs.
                            case -2:
                                templateCallback.onFailure("添加模板失败");
                                break;
                            case -1:
                                templateCallback.onFailure("其他错误");
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) throws Exception {
                        Logger.e(throwable.getMessage());
                        if (templateCallback != null) templateCallback.onError(throwable.getMessage());
                    }
                });
    }

    /**
     * Passes the request's fields positionally to updateCarInfo, with getDtoken as the final token
     * argument, and reports through dealCallback.
     */
    public void dealRiskEventMessage(RequestDealRiskEventMessageEntity request) {
        ApiClient.createOkHttpClient()
                .updateCarInfo(request.getEtid(), request.getDeal_mode(), request.getCid(),
                        request.getTts_message(), request.getDeal_person(), request.getTime(),
                        request.getDtoken())
                .subscribe(new BaseConsumer<BaseResult>() {
                    @Override
                    public void handleData(BaseResult response) {
                        final int ret = response.getRet();
                        switch (ret) {
                            case 0:
                                dealCallback.onSuccess();
                                break;
                            case -1:
                                dealCallback.onFailure("其他错误");
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) throws Exception {
                        Logger.e(throwable.getMessage());
                        // DealMessageCallback has no error method, so a thrown error reaches
                        // onFailure with the exception message, the same method used for a -1 ret.
                        if (dealCallback != null) dealCallback.onFailure(throwable.getMessage());
                    }
                });
    }
}
