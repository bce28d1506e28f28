/*
 * Binds the views of a car live screen onto the fields of a CarLiveActivity, and routes clicks on
 * two ladder text views to the activity's onViewClicked. The constructor finds each view under a
 * source view and stores it on the target, keeping its own references to the two clickable views.
 * unbind undoes this by nulling the target's fields and removing those listeners. A binding can be
 * unbound once; a second call finds target already null and throws.
 */
package com.calsavan.keytechcloud.ui.monitor;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.widget.CustomActionBar;
import com.calsavan.keytechcloud.widget.ExpandView;
import com.calsavan.keytechcloud.widget.LadderTextView;
import com.calsavan.keytechcloud.widget.MyMapView;

public class CarLiveActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, and that null is what marks the binding as
   * already cleared.
   */
  private CarLiveActivity target;

  /**
   * Kept only so unbind can remove the right ladder view's click listener after the target field
   * has been nulled.
   */
  private View viewRightLadderTv;

  private View viewLeftLadderTv;

  @UiThread
  public CarLiveActivity_ViewBinding(CarLiveActivity target) {
    // Searches from the window's decor view, so each id looked up below has to exist somewhere in
    // the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarLiveActivity_ViewBinding(final CarLiveActivity target, View source) {
    this.target = target;

    View view;
    target.actionbar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'actionbar'", CustomActionBar.class);
    target.expandMapTrack = Utils.findRequiredViewAsType(source, R.id.expand_map_track, "field 'expandMapTrack'", ExpandView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.car_live_map_view, "field 'mMapView'", MyMapView.class);
    target.tvMapTrackReplyTime = Utils.findRequiredViewAsType(source, R.id.tv_map_track_reply_time, "field 'tvMapTrackReplyTime'", TextView.class);
    // A required lookup fails at once if the id is missing; the message names the field and method
    // the view was wanted for.
    view = Utils.findRequiredView(source, R.id.leftLadderTv, "field 'leftLadderTv' and method 'onViewClicked'");
    target.leftLadderTv = Utils.castView(view, R.id.leftLadderTv, "field 'leftLadderTv'", LadderTextView.class);
    viewLeftLadderTv = view;
    // Both ladder views call the same onViewClicked, so the activity tells them apart by the view
    // passed in; the debouncing listener drops a click that comes right after another one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rightLadderTv, "field 'rightLadderTv' and method 'onViewClicked'");
    target.rightLadderTv = Utils.castView(view, R.id.rightLadderTv, "field 'rightLadderTv'", LadderTextView.class);
    viewRightLadderTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llLiveContent = Utils.findRequiredViewAsType(source, R.id.ll_live_content, "field 'llLiveContent'", ConstraintLayout.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
    target.ll_live_title = Utils.findRequiredViewAsType(source, R.id.ll_live_title, "field 'll_live_title'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    CarLiveActivity target = this.target;
    // The target is cleared before the fields, so a repeated unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionbar = null;
    target.expandMapTrack = null;
    target.mMapView = null;
    target.tvMapTrackReplyTime = null;
    target.leftLadderTv = null;
    target.rightLadderTv = null;
    target.llLiveContent = null;
    target.pbLoading = null;
    target.ll_live_title = null;

    // Listeners are removed through the saved views because the matching target fields were nulled
    // just above.
    viewLeftLadderTv.setOnClickListener(null);
    viewLeftLadderTv = null;
    viewRightLadderTv.setOnClickListener(null);
    viewRightLadderTv = null;
  }
}
