/*
 * Profile screen. onViewCreated creates the LogoutPresenter, shows the stored user name and
 * platform name and wires three clickable rows. Logging out goes through a confirm dialog whose
 * listener calls logout(); the presenter answers through onLogoutSuccess, showLogoutFailure or
 * showError, and each of these first calls dismissLoading to close the dialog. On success the
 * stored token, user info and login flag are cleared before the login screen opens and the host
 * activity finishes.
 */
package com.calsavan.keytechcloud.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.veldalio.so.basecomponent.base.LazyBaseFragment;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.base.PlatformManager;
import com.calsavan.keytechcloud.entity.LoginEntity;
import com.calsavan.keytechcloud.ui.mine.dialog.LogoutDialog;
import com.calsavan.keytechcloud.ui.mine.pushsetting.LogoutContract;
import com.calsavan.keytechcloud.ui.mine.pushsetting.LogoutPresenter;
import com.calsavan.keytechcloud.utils.Navigator;
import com.calsavan.keytechcloud.utils.SystemUtil;
import com.calsavan.keytechcloud.utils.prefs.UserInfoPref;

/**
 * 我的：the signed-in user and platform, with entries for push settings, the privacy policy and
 * logging out.
 */
public class MineFragment extends LazyBaseFragment<LogoutContract.Presenter> implements LogoutContract.View {

    /**
     * Held only while a logout dialog is referenced, so dismissLoading can close it; null before
     * the first tap and after each dismissal.
     */
    private LogoutDialog logoutDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assigned here, before any click can reach logout(), because logout() casts this field to
        // LogoutPresenter.
        presenter = new LogoutPresenter(this);
        LoginEntity user = UserInfoPref.getUserInfo();
        ((TextView) view.findViewById(R.id.tv_mine_user_name)).setText(user.getUserName());
        ((TextView) view.findViewById(R.id.tv_mine_platform)).setText(PlatformManager.getInstance().getPlatformName());
        view.findViewById(R.id.tv_mine_push_setting).setOnClickListener(v -> Navigator.startPushSetting(context));
        view.findViewById(R.id.tv_mine_privacy_policy).setOnClickListener(v -> Navigator.startUserPrivacyPolicy(context));
        view.findViewById(R.id.tv_mine_logout).setOnClickListener(v -> showLogoutDialog());
    }

    private void showLogoutDialog() {
        // A new dialog on each tap, replacing the reference to any earlier one.
        logoutDialog = new LogoutDialog();
        logoutDialog.setListener(this::logout);
        logoutDialog.show(getChildFragmentManager(), "logout");
    }

    /**
     * Sends the fields of /app_reportform_login_out in its order: user_id, app_code, dtoken,
     * platform_name (the same device code and platform code the login sent).
     */
    private void logout() {
        LoginEntity user = UserInfoPref.getUserInfo();
        ((LogoutPresenter) presenter).logout(String.valueOf(user.getUser_id()),
                SystemUtil.getPhoneUniquenessString(context),
                UserInfoPref.getUserToken(),
                PlatformManager.getInstance().getPlatformCode());
    }

    @Override
    public void onLogoutSuccess() {
        dismissLoading();
        // Local session state is cleared before navigating, so the login screen finds no stored
        // token or user.
        UserInfoPref.removeToken();
        UserInfoPref.removeUserInfo();
        UserInfoPref.setIsLogin(false);
        Navigator.startLogin(context);
        // Finishing the host activity removes it, so going back from the login screen does not
        // return here.
        requireActivity().finish();
    }

    @Override
    public void showLogoutFailure(String message) {
        dismissLoading();
        showToast(message);
    }

    @Override
    public void dismissLoading() {
        // The null check makes repeated calls harmless: after the first one the field is null and
        // nothing happens.
        if (logoutDialog != null) {
            logoutDialog.dismiss();
            logoutDialog = null;
        }
    }

    @Override
    public void showError(String message) {
        dismissLoading();
        showToast(message);
    }
}
