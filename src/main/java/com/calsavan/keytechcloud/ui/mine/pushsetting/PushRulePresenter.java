/*
 * Loads and saves alarm push rules through ApiClient and maps each response onto the view. On
 * load, a ret of 0 with data shows the rules, a ret of 0 without data shows the empty state, and
 * any other ret shows a fixed load-error message. On save, a ret of 0 reports success with the
 * request entity, row position and switch value the call was given; a non-zero ret shows a fixed
 * save-error message. Network errors on both paths are logged and passed to showError.
 */
package com.calsavan.keytechcloud.ui.mine.pushsetting;

import android.annotation.SuppressLint;

import io.reactivex.functions.Consumer;

import com.veldalio.so.basecomponent.base.BasePresenter;
import com.orhanobut.logger.Logger;
import com.calsavan.keytechcloud.entity.BaseResult2;
import com.calsavan.keytechcloud.entity.PushRuleListInfo;
import com.calsavan.keytechcloud.entity.request.RequestPushAlarmRuleEntity;
import com.calsavan.keytechcloud.net.base.ApiClient;
import com.calsavan.keytechcloud.net.base.BaseConsumer;

public class PushRulePresenter extends BasePresenter<PushRuleContract.View> implements PushRuleContract.Presenter {

    public PushRulePresenter(PushRuleContract.View view) {
        super(view);
    }

    /**
     * The CheckResult lint warning is suppressed because the Disposable returned by subscribe is
     * not kept.
     */
    @SuppressLint("CheckResult")
    @Override
    public void loadPushRules(String uuid, String token) {
        ApiClient.createOkHttpClient().getPushRules(uuid, token).subscribe(new BaseConsumer<PushRuleListInfo>() {
            @Override
            public void handleData(PushRuleListInfo info) {
                // A non-zero ret ends here even if data came back, so no partial rules are shown.
                if (info.getRet() != 0) {
                    view.showLoadError("未知错误");
                    return;
                }
                PushRuleListInfo.DataBeanXX data = info.getData();
                // With ret 0 but no data, the empty state is shown.
                if (data != null) {
                    view.showPushRules(data);
                } else {
                    view.showEmpty();
                }
            }
        }, exception -> onLoadError(exception));
    }

    /**
     * The error handler for loading: it logs the message first, then passes it on only when a view
     * is set.
     */
    private void onLoadError(Throwable exception) throws Exception {
        Logger.e(exception.getMessage());
        if (view != null) {
            view.showError(exception.getMessage());
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void savePushRule(RequestPushAlarmRuleEntity entity, String token, final int position, final int switchValue) {
        ApiClient.createOkHttpClient().savePushRule(entity, token).subscribe(new BaseConsumer<BaseResult2>() {
            @Override
            public void handleData(BaseResult2 baseResult) {
                // A non-zero ret still returns the original entity to the view, so the view can
                // tell which rule failed to save.
                if (baseResult.getRet() != 0) {
                    view.showSaveError(entity, "未知错误");
                    return;
                }
                // Example: switching the rule in row 3 on echoes back onSaveSuccess(entity, 3, 1).
                view.onSaveSuccess(entity, position, switchValue);
            }
        }, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                Throwable e = (Throwable) o;
                onError(e);
            }


            // Unlike the load path, this handler is declared inside the anonymous Consumer; it
            // still logs before reporting.
            public void onError(Throwable e) throws Exception {
                Logger.e(e.getMessage());
                if (view != null) {
                    view.showError(e.getMessage());
                }
            }
        });
    }
}
