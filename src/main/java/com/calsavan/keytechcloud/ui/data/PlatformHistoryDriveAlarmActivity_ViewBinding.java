/*
 * Binds the views of the history drive-alarm screen into fields of
 * PlatformHistoryDriveAlarmActivity and wires seven of them to that activity's onViewClicked
 * handler, following ButterKnife's Unbinder contract. The constructor looks up each id under a
 * root view, casts it to the field's type and stores it on the activity. Views that also take
 * clicks are kept in this object's own fields as well. unbind undoes both steps once: it nulls the
 * activity's fields and then removes the listeners through the kept views, and a second call
 * fails.
 */
package com.calsavan.keytechcloud.ui.data;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.widget.CustomActionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PlatformHistoryDriveAlarmActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets this to null, which is how a repeat call is
   * detected.
   */
  private PlatformHistoryDriveAlarmActivity target;

  /**
   * Clickable views are held here as well as on the activity, because unbind clears the activity's
   * fields before it removes the listeners and needs these to reach the views.
   */
  private View etContentView;

  private View llDriveAlarmSearchView;

  private View tvRiskTypeFilterView;

  private View tvRiskLevelFilterView;

  private View ivRiskDateFilterView;

  private View ivRiskClearDateFilterView;

  private View ivRiskToTopView;

  @UiThread
  public PlatformHistoryDriveAlarmActivity_ViewBinding(
      PlatformHistoryDriveAlarmActivity target) {
    // Uses the window's decor view as the search root, so each id is looked up across the whole
    // activity window; the layout must already be set, or the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup uses ButterKnife's required variants, which throw IllegalStateException naming
   * the quoted field when an id is absent or the view has another class. A layout change that
   * drops or retypes one of these ids therefore fails here, not later with a null field.
   */
  @UiThread
  public PlatformHistoryDriveAlarmActivity_ViewBinding(
      final PlatformHistoryDriveAlarmActivity target, View source) {
    this.target = target;

    View view;
    target.viewBar = Utils.findRequiredView(source, R.id.view_bar, "field 'viewBar'");
    target.actionbar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'actionbar'", CustomActionBar.class);
    // The view is first found as a plain View so the same object can be cast into the typed field
    // and also kept in etContentView for unbind; the same three steps repeat for each clickable
    // view below.
    view = Utils.findRequiredView(source, R.id.et_content, "field 'etContent' and method 'onViewClicked'");
    target.etContent = Utils.castView(view, R.id.et_content, "field 'etContent'", EditText.class);
    etContentView = view;
    // A debouncing listener, so a rapid double tap gives one onViewClicked call; all seven
    // clickable views share that handler, which gets the tapped view as its argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_drive_alarm_search, "field 'llDriveAlarmSearch' and method 'onViewClicked'");
    target.llDriveAlarmSearch = Utils.castView(view, R.id.ll_drive_alarm_search, "field 'llDriveAlarmSearch'", LinearLayout.class);
    llDriveAlarmSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_risk_type_filter, "field 'tvRiskTypeFilter' and method 'onViewClicked'");
    target.tvRiskTypeFilter = Utils.castView(view, R.id.tv_risk_type_filter, "field 'tvRiskTypeFilter'", TextView.class);
    tvRiskTypeFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_risk_level_filter, "field 'tvRiskLevelFilter' and method 'onViewClicked'");
    target.tvRiskLevelFilter = Utils.castView(view, R.id.tv_risk_level_filter, "field 'tvRiskLevelFilter'", TextView.class);
    tvRiskLevelFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_risk_date_filter, "field 'ivRiskDateFilter' and method 'onViewClicked'");
    target.ivRiskDateFilter = Utils.castView(view, R.id.iv_risk_date_filter, "field 'ivRiskDateFilter'", ImageView.class);
    ivRiskDateFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Filter container, divider and date text are bound without listeners, so taps on them never
    // reach onViewClicked.
    target.clRiskFilter = Utils.findRequiredViewAsType(source, R.id.cl_risk_filter, "field 'clRiskFilter'", ConstraintLayout.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.tvRiskDateFilter = Utils.findRequiredViewAsType(source, R.id.tv_risk_date_filter, "field 'tvRiskDateFilter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_risk_clear_date_filter, "field 'ivRiskClearDateFilter' and method 'onViewClicked'");
    target.ivRiskClearDateFilter = Utils.castView(view, R.id.iv_risk_clear_date_filter, "field 'ivRiskClearDateFilter'", ImageView.class);
    ivRiskClearDateFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llRiskDateFilter = Utils.findRequiredViewAsType(source, R.id.ll_risk_date_filter, "field 'llRiskDateFilter'", LinearLayout.class);
    // List, refresh layout and no-data text are only stored for the activity to drive; no adapter
    // or refresh listener is attached here.
    target.rvRisk = Utils.findRequiredViewAsType(source, R.id.rv_risk, "field 'rvRisk'", RecyclerView.class);
    target.refreshDriveAlarmRisk = Utils.findRequiredViewAsType(source, R.id.refresh_drive_alarm_risk, "field 'refreshDriveAlarmRisk'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_risk_to_top, "field 'ivRiskToTop' and method 'onViewClicked'");
    target.ivRiskToTop = Utils.castView(view, R.id.iv_risk_to_top, "field 'ivRiskToTop'", ImageView.class);
    ivRiskToTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    target.flMain = Utils.findRequiredViewAsType(source, R.id.fl_main, "field 'flMain'", FrameLayout.class);
    target.clHistoryRiskRoot = Utils.findRequiredViewAsType(source, R.id.cl_history_risk_root, "field 'clHistoryRiskRoot'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlatformHistoryDriveAlarmActivity target = this.target;
    // The first unbind nulls target, so any later call throws here; callers must unbind exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields drops its references into the view tree.
    target.viewBar = null;
    target.actionbar = null;
    target.etContent = null;
    target.llDriveAlarmSearch = null;
    target.tvRiskTypeFilter = null;
    target.tvRiskLevelFilter = null;
    target.ivRiskDateFilter = null;
    target.clRiskFilter = null;
    target.line = null;
    target.tvRiskDateFilter = null;
    target.ivRiskClearDateFilter = null;
    target.llRiskDateFilter = null;
    target.rvRisk = null;
    target.refreshDriveAlarmRisk = null;
    target.ivRiskToTop = null;
    target.tvNoData = null;
    target.flMain = null;
    target.clHistoryRiskRoot = null;

    // Removing each listener frees the anonymous listeners, which hold the activity through the
    // captured final target; nulling the kept field then releases the view itself.
    etContentView.setOnClickListener(null);
    etContentView = null;
    llDriveAlarmSearchView.setOnClickListener(null);
    llDriveAlarmSearchView = null;
    tvRiskTypeFilterView.setOnClickListener(null);
    tvRiskTypeFilterView = null;
    tvRiskLevelFilterView.setOnClickListener(null);
    tvRiskLevelFilterView = null;
    ivRiskDateFilterView.setOnClickListener(null);
    ivRiskDateFilterView = null;
    ivRiskClearDateFilterView.setOnClickListener(null);
    ivRiskClearDateFilterView = null;
    ivRiskToTopView.setOnClickListener(null);
    ivRiskToTopView = null;
  }
}
