/*
 * Requests version information through ApiClient with sign, mno, timestamp and device_origin, then
 * maps the response's ret code onto the view. A ret of 0 hands over the entity, four negative
 * codes become warnings with fixed text, and a thrown error goes to showError. Unlike the login
 * and merchant presenters, server rejections go to a warning callback rather than an error one.
 */
package com.calsavan.keytechcloud.ui.other.main;

import io.reactivex.functions.Consumer;

import com.veldalio.so.basecomponent.base.BasePresenter;
import com.calsavan.keytechcloud.entity.UploadVersionEntity;
import com.calsavan.keytechcloud.net.base.ApiClient;
import com.calsavan.keytechcloud.net.base.BaseConsumer;

public class UploadVersionPresenter extends BasePresenter<UploadVersionContract.View> implements UploadVersionContract.Presenter {
    public UploadVersionPresenter(UploadVersionContract.View view) {
        super(view);
    }

    @Override
    public void uploadVersion(String sign, String mno, String timestamp, String device_origin) {
        ApiClient.createOkHttpClient()
                .getUploadVersion(sign,mno,timestamp,device_origin)
                .subscribe(new BaseConsumer<UploadVersionEntity>() {
                    @Override
                    public void handleData(UploadVersionEntity uploadVersionEntity) {
                        // Only 0, -1, -2, -4 and -6 are checked. For example, ret -3 or 1 reaches
                        // no case and the view is not called.
                        switch (uploadVersionEntity.getRet()){
                            case 0:
                                view.showVersionInfo(uploadVersionEntity);
                                break;
                            case -1:
                                view.showWarning("参数错误");
                                break;
                            case -2:
                                view.showWarning("SIGN错误");
                                break;
                            case -4:
                                view.showWarning("获取版本失败");
                                break;
                            case -6:
                                view.showWarning("获取版本号为空");
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only the throwable's message reaches the view, and only when a view is
                        // attached.
                        if (view != null) {
                            view.showError(throwable.getMessage());
                        }
                    }
                });
    }
}
