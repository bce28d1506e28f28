/*
 * Sends an updated name and address for a merchant through the client's deleteRecord call and
 * reports success, a server-side failure or a thrown error to the callback set with setCallback.
 * Every callback use is null-checked, so with no callback set the outcome is only logged.
 */
package com.calsavan.keytechcloud.net;

import com.orhanobut.logger.Logger;
import com.calsavan.keytechcloud.entity.BaseResult;
import com.calsavan.keytechcloud.net.base.ApiClient;
import com.calsavan.keytechcloud.net.base.BaseConsumer;

import io.reactivex.functions.Consumer;

public class PlatformInfoRepository {
    public interface PlatformInfoCallback {
        void updatePlatformInfoSuccess();
        void updatePlatformInfoFailed(String error);
        void getError(String error);
    }

    private PlatformInfoCallback callback;

    public void updatePlatformInfo(final String mMerchantId, String name, String address, String token) {
        // The merchant id, name, address and token go to deleteRecord in that order. The
        // subscription is not kept, so the request cannot be cancelled from here.
        ApiClient.createOkHttpClient()
                .deleteRecord(mMerchantId, name, address, token)
                .subscribe(new BaseConsumer<BaseResult>() {
                    @Override
                    public void handleData(BaseResult response) {
                        final int ret = response.getRet();
                        Logger.i("updatePlatformInfo,ret:" + ret);
                        switch (ret) {
                            case 0:
                                if (callback != null) {
                                    callback.updatePlatformInfoSuccess();
                                }
                                break;
                            // Both -2 and -1 use updatePlatformInfoFailed, each with its own fixed
                            // text. Any other nonzero ret is logged above but reaches no callback.
                            case -2:
                                if (callback != null) {
                                    callback.updatePlatformInfoFailed("更新失败");
                                }
                                break;
                            case -1:
                                if (callback != null) {
                                    callback.updatePlatformInfoFailed("参数错误");
                                }
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) throws Exception {
                        Logger.e("updatePlatformInfo,error:" + throwable.getMessage());
                        if (callback != null) {
                            // Thrown errors go to getError rather than updatePlatformInfoFailed,
                            // so callers can tell a failed request from an update the server
                            // rejected.
                            callback.getError(throwable.getMessage());
                        }
                    }
                });
    }

    public void setCallback(PlatformInfoCallback callback) {
        this.callback = callback;
    }
}
