/*
 * Asks the server for the number of push events matching a filter and reports it through the
 * callback given at construction. The fields of a RequestPushEventCountEntity are unpacked into
 * the request's eight parameters. ret 0 gives onSuccess with the count, -1 and -4 give onFailure,
 * and network errors give onError.
 */
package com.calsavan.keytechcloud.net;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.orhanobut.logger.Logger;
import com.calsavan.keytechcloud.entity.PushEventCountEntity;
import com.calsavan.keytechcloud.entity.request.RequestPushEventCountEntity;
import com.calsavan.keytechcloud.net.base.ApiClient;
import com.calsavan.keytechcloud.net.base.BaseConsumer;

public class PushEventCountFetcher {
    private String tag = PushEventCountFetcher.class.getSimpleName();
    private PushEventCountCallback countCallback;

    /**
     * The callback is called without a null check on the result path, so it must be non-null
     * whenever a reply can arrive.
     */
    public PushEventCountFetcher(PushEventCountCallback callback) {
        this.countCallback = callback;
    }

    public interface PushEventCountCallback {
        abstract void onSuccess(int count);

        abstract void onFailure(String errorMsg);

        abstract void onError(String msg);
    }

    /**
     * Sends merchant, child merchant, device, car, time range, status and dtoken in that order. It
     * returns the Disposable so the caller can cancel the request.
     */
    public Disposable getPushEventCount(RequestPushEventCountEntity pushEventEntities) {
        return ApiClient.createOkHttpClient()
                .getPushEventCount(pushEventEntities.getMerchant_id(), pushEventEntities.getChild_merchant_id(),
                        pushEventEntities.getDevice_id(), pushEventEntities.getCar_id(), pushEventEntities.getStart_time(),
                        pushEventEntities.getEnd_time(), pushEventEntities.getStatus(), pushEventEntities.getDtoken())
                .subscribe(new BaseConsumer<PushEventCountEntity>() {
                    @Override
                    public void handleData(PushEventCountEntity eventCount) {
                        int ret = eventCount.getRet();
                        // Codes other than 0, -1 and -4 produce no callback.
                        switch (ret) {
                            case 0:
                                countCallback.onSuccess(eventCount.getCount());
                                break;
                            case -1:
                                countCallback.onFailure("其他错误");
                                break;
                            case -4:
                                countCallback.onFailure("获取商家映射失败");
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    private void handleError(Throwable throwable) throws Exception {
                        Logger.e(throwable.getMessage());
                        if (countCallback != null) {
                            countCallback.onError(throwable.getMessage());
                        }
                    }
                });
    }
}
