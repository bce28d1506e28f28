/*
 * Wires a LoginActivity to its layout with ButterKnife. The two-argument constructor finds each
 * required view in a source view and stores it in the activity's matching field. It also attaches
 * debouncing click listeners to the privacy-policy link, the platform chooser and the login row,
 * and each of these forwards to the activity's onViewClicked. unbind reverses the work by nulling
 * the activity's fields and detaching the three listeners, and it may run only once per binding.
 */
package com.calsavan.keytechcloud.ui.other;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.widget.ClearEditText;
import com.calsavan.keytechcloud.widget.PasswordEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private LoginActivity target;

  /**
   * Each of the three View fields holds a view that received a click listener, so unbind can
   * detach that listener later.
   */
  private View privacyPolicyView;

  private View choosePlatformView;

  /**
   * The login row gets only a click listener and no activity field, so this is the sole reference
   * to it.
   */
  private View loginView;

  /**
   * Looks up views in the window's decor view, which covers the activity's whole view tree; the
   * content layout must already be set, or the required lookups fail.
   */
  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has a different type, and the
    // message names the quoted field.
    target.ivLoginLogo = Utils.findRequiredViewAsType(source, R.id.iv_login_logo, "field 'ivLoginLogo'", ImageView.class);
    target.etLoginAccount = Utils.findRequiredViewAsType(source, R.id.et_login_account, "field 'etLoginAccount'", ClearEditText.class);
    target.etLoginPassword = Utils.findRequiredViewAsType(source, R.id.et_login_password, "field 'etLoginPassword'", PasswordEditText.class);
    target.tvLoginHint = Utils.findRequiredViewAsType(source, R.id.tv_login_hint, "field 'tvLoginHint'", TextView.class);
    target.llLoginBody = Utils.findRequiredViewAsType(source, R.id.ll_login_body, "field 'llLoginBody'", LinearLayout.class);
    target.ivLoginProgress = Utils.findRequiredViewAsType(source, R.id.iv_login_progress, "field 'ivLoginProgress'", ImageView.class);
    target.tvLoginLogin = Utils.findRequiredViewAsType(source, R.id.tv_login_login, "field 'tvLoginLogin'", TextView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", ConstraintLayout.class);
    // A clickable view is found once as a plain View and then cast for the field, so the same
    // instance both fills the field and receives the listener.
    view = Utils.findRequiredView(source, R.id.login_tv_user_privacy_policy, "field 'login_tv_user_privacy_policy' and method 'onViewClicked'");
    target.login_tv_user_privacy_policy = Utils.castView(view, R.id.login_tv_user_privacy_policy, "field 'login_tv_user_privacy_policy'", TextView.class);
    privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_choose_platform, "field 'tv_login_choose_platform' and method 'onViewClicked'");
    target.tv_login_choose_platform = Utils.castView(view, R.id.tv_login_choose_platform, "field 'tv_login_choose_platform'", TextView.class);
    choosePlatformView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_login_welcome = Utils.findRequiredViewAsType(source, R.id.tv_login_welcome, "field 'tv_login_welcome'", TextView.class);
    target.checkBoxUserPrivacy = Utils.findRequiredViewAsType(source, R.id.checkbox_user_privacy_policy, "field 'checkBoxUserPrivacy'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ll_login, "method 'onViewClicked'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind call fails here instead of touching an activity this binding has already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLoginLogo = null;
    target.etLoginAccount = null;
    target.etLoginPassword = null;
    target.tvLoginHint = null;
    target.llLoginBody = null;
    target.ivLoginProgress = null;
    target.tvLoginLogin = null;
    target.llContent = null;
    target.login_tv_user_privacy_policy = null;
    target.tv_login_choose_platform = null;
    target.tv_login_welcome = null;
    target.checkBoxUserPrivacy = null;

    // The listeners are removed as well as the references, because each anonymous listener
    // captures the activity and would keep it reachable from its view.
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
    choosePlatformView.setOnClickListener(null);
    choosePlatformView = null;
    loginView.setOnClickListener(null);
    loginView = null;
  }
}
