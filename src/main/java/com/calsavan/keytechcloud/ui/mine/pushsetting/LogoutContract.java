/*
 * Pairs the logout presenter, which sends four identifiers to the server, with the view callbacks
 * for success, a failure the server reports, loading and errors.
 */
package com.calsavan.keytechcloud.ui.mine.pushsetting;

import com.veldalio.so.basecomponent.base.BaseView;

public class LogoutContract {
    public interface Presenter extends com.veldalio.so.basecomponent.base.Presenter {
        void logout(String app_uuid, String system_uuid, String token, String user_uuid);
    }

    public interface View extends BaseView {
        void onLogoutSuccess();

        void showLogoutFailure(String message);

        void dismissLoading();

        void showError(String message);
    }
}
