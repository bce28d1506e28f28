/*
 * Binds ChoosePlatformActivity's layout views to its fields and sends clicks on the back and
 * confirm buttons to onViewClicked. The constructor looks up each required view in the source
 * tree, casts it to the declared type, and keeps the two clickable views so that unbind can detach
 * their listeners. unbind nulls every bound field and listener and may run only once.
 */
package com.calsavan.keytechcloud.ui.other;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.widget.ClearEditText;

public class ChoosePlatformActivity_ViewBinding implements Unbinder {
  private ChoosePlatformActivity activity;

  private View leftBtnView;

  private View sureBtnView;

  @UiThread
  public ChoosePlatformActivity_ViewBinding(ChoosePlatformActivity activity) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set when this runs.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public ChoosePlatformActivity_ViewBinding(final ChoosePlatformActivity target, View source) {
    this.activity = target;

    View view;
    // Fails with an exception naming the quoted field and method if the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.leftBtn, "field 'leftBtn' and method 'onViewClicked'");
    target.leftBtn = Utils.castView(view, R.id.leftBtn, "field 'leftBtn'", ImageButton.class);
    leftBtnView = view;
    // DebouncingOnClickListener ignores clicks that follow too closely on one another before it
    // calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ckChoosePlatformGeneral = Utils.findRequiredViewAsType(source, R.id.ck_choose_platform_general, "field 'ckChoosePlatformGeneral'", CheckBox.class);
    target.etChoosePlatformExclusive = Utils.findRequiredViewAsType(source, R.id.et_choose_platform_exclusive, "field 'etChoosePlatformExclusive'", ClearEditText.class);
    target.tvChoosePlatformErrorTip = Utils.findRequiredViewAsType(source, R.id.tv_choose_platform_error_tip, "field 'tvChoosePlatformErrorTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_choose_platform_sure, "field 'btnChoosePlatformSure' and method 'onViewClicked'");
    target.btnChoosePlatformSure = Utils.castView(view, R.id.btn_choose_platform_sure, "field 'btnChoosePlatformSure'", Button.class);
    sureBtnView = view;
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
    ChoosePlatformActivity target = this.activity;
    // A second call throws, because the first call cleared activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.leftBtn = null;
    target.ckChoosePlatformGeneral = null;
    target.etChoosePlatformExclusive = null;
    target.tvChoosePlatformErrorTip = null;
    target.btnChoosePlatformSure = null;

    leftBtnView.setOnClickListener(null);
    leftBtnView = null;
    sureBtnView.setOnClickListener(null);
    sureBtnView = null;
  }
}
