/*
 * Pairs the login screen's view callbacks with the presenter call that starts a login.
 * LoginPresenter implements the presenter side and reports each outcome through these view
 * methods.
 */
package com.calsavan.keytechcloud.ui.other.main;

import com.veldalio.so.basecomponent.base.BaseView;
import com.calsavan.keytechcloud.entity.LoginEntity;

public class LoginContract {
    public interface View extends BaseView {
        @Override
        void showLoading();

        void showLoginSuccess(LoginEntity loginEntity, String username,String password);

        /**
         * Used when the server rejects a login, while showErrorMessage carries the message of a
         * request that threw.
         */
        void showLoginError(String error);

        void showErrorMessage(String msg);
    }

    public interface Presenter extends com.veldalio.so.basecomponent.base.Presenter {
        void login(String deviceUniqueId,String mno, String manufacturer, String all_plate,
                   String grant_type,String clientid,String secret,
                   String username,String pwd,String device_origin);
    }

}
