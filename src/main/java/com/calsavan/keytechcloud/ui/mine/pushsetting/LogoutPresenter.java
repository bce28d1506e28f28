/*
 * Sends a logout request through ApiClient and passes the result to the view. A ret of 0 calls
 * onLogoutSuccess, and a ret of 1 passes the server's message to showLogoutFailure. A network
 * error goes to showError instead.
 */
package com.calsavan.keytechcloud.ui.mine.pushsetting;

import io.reactivex.functions.Consumer;

import com.veldalio.so.basecomponent.base.BasePresenter;
import com.calsavan.keytechcloud.entity.LogoutEntity;
import com.calsavan.keytechcloud.net.base.ApiClient;
import com.calsavan.keytechcloud.net.base.BaseConsumer;

public class LogoutPresenter extends BasePresenter<LogoutContract.View> implements LogoutContract.Presenter {
    public LogoutPresenter(LogoutContract.View view) {
        super(view);
    }

    @Override
    public void logout(String app_uuid, String system_uuid, String token, String user_uuid) {
        ApiClient.createOkHttpClient().logout(app_uuid, system_uuid, token, user_uuid).subscribe(new BaseConsumer<LogoutEntity>() {
            @Override
            public void handleData(LogoutEntity entity) {
                // Any ret other than 0 or 1 matches no case, so the view gets no callback.
                switch (entity.getRet()) {
                    case 0:
                        view.onLogoutSuccess();
                        break;
                    case 1:
                        view.showLogoutFailure(entity.getMsg());
                        break;
                }
            }
        }, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                // The untyped Consumer receives an Object; the error path of subscribe passes only
                // Throwables, so the cast holds.
                Throwable e = (Throwable) o;
                onError(e);
            }

            public void onError(Throwable e) throws Exception {
                // Skips the callback when no view is set.
                if (view != null) {
                    view.showError(e.getMessage());
                }
            }
        });
    }
}
