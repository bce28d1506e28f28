/*
 * Fills MainActivity's six view fields from a source view with ButterKnife lookups and clears them
 * again in unbind. Unlike the login binding, it attaches no listeners, so unbinding only nulls
 * fields, and a binding may be unbound only once.
 */
package com.calsavan.keytechcloud.ui.other;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calsavan.keytechcloud.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * The one-argument form searches the activity's decor view, so the content layout must already
   * be set.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and the message names
    // the field.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.rbTabMonitor = Utils.findRequiredViewAsType(source, R.id.rb_tab_monitor, "field 'rbTabMonitor'", RadioButton.class);
    target.rbTabData = Utils.findRequiredViewAsType(source, R.id.rb_tab_data, "field 'rbTabData'", RadioButton.class);
    target.rbTabMine = Utils.findRequiredViewAsType(source, R.id.rb_tab_mine, "field 'rbTabMine'", RadioButton.class);
    target.rgNavigation = Utils.findRequiredViewAsType(source, R.id.rg_navigation, "field 'rgNavigation'", RadioGroup.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated unbind fails at the check above.
    this.target = null;

    target.container = null;
    target.rbTabMonitor = null;
    target.rbTabData = null;
    target.rbTabMine = null;
    target.rgNavigation = null;
    target.llContent = null;
  }
}
