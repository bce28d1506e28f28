/*
 * Binds the action bar and WebView fields of UserPrivacyPolicyActivity to their layout views and
 * clears them again in unbind, which throws if called twice. A lookup fails, naming the field,
 * when an id is missing or its view has the wrong type.
 */
package com.calsavan.keytechcloud.ui.mine;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.widget.CustomActionBar;

public class UserPrivacyPolicyActivity_ViewBinding implements Unbinder {
  private UserPrivacyPolicyActivity target;

  @UiThread
  public UserPrivacyPolicyActivity_ViewBinding(UserPrivacyPolicyActivity target) {
    // The decor view is the root for both lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserPrivacyPolicyActivity_ViewBinding(UserPrivacyPolicyActivity target, View source) {
    this.target = target;

    target.customActionBar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'customActionBar'", CustomActionBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserPrivacyPolicyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customActionBar = null;
    target.webView = null;
  }
}
