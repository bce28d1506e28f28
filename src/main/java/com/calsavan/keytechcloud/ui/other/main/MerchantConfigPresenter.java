/*
 * Fetches merchant configuration through ApiClient and maps the ret field to view calls. A ret of
 * 0 delivers the whole MerchantConfigInfo, three known failure codes go to showErrorCode, and a
 * thrown error goes to showError with its message.
 */
package com.calsavan.keytechcloud.ui.other.main;

import io.reactivex.functions.Consumer;

import com.veldalio.so.basecomponent.base.BasePresenter;
import com.calsavan.keytechcloud.entity.MerchantConfigInfo;
import com.calsavan.keytechcloud.net.base.ApiClient;
import com.calsavan.keytechcloud.net.base.BaseConsumer;

public class MerchantConfigPresenter extends BasePresenter<MerchantConfigContract.View> implements MerchantConfigContract.Presenter{
    public MerchantConfigPresenter(MerchantConfigContract.View view) {
        super(view);
    }

    @Override
    public void loadMerchantConfig(String apikey, String timestamp, String sign) {
        ApiClient.createOkHttpClient()
                .getMerchantConfig(apikey,timestamp,sign)
                .subscribe(new BaseConsumer<MerchantConfigInfo>() {
                    @Override
                    public void handleData(MerchantConfigInfo merchantConfigInfo) {
                        // Any ret other than 0, 2, -1 or -4 matches no case and produces no view
                        // call.
                        switch (merchantConfigInfo.getRet()){
                            case 0:
                                view.showMerchantConfig(merchantConfigInfo);
                                break;
                            // A ret of 2 is reported with code -2, not 2, so the view sees -2
                            // alongside the key-check failure message. The other two failure codes
                            // are passed on unchanged.
                            case 2:
                                view.showErrorCode("秘钥校验失败", -2);
                                break;
                            case -1:
                                view.showErrorCode("参数错误", -1);
                                break;
                            case -4:
                                view.showErrorCode("获取商家信息失败", -4);
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors raised by the request arrive here and are forwarded as message
                        // text only, and only while a view is attached.
                        if (view != null) {
                            view.showError(throwable.getMessage());
                        }
                    }
                });
    }
}
