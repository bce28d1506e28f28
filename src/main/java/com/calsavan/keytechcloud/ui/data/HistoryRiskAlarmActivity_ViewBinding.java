/*
 * Binds the views of a history risk alarm list screen to fields of HistoryRiskAlarmActivity. The
 * screen has a search field, risk type, risk level and date filters, a list, a refresh layout and
 * a scroll-to-top icon. Six views (the content edit text, the type and level filter texts, the
 * clear-date icon, the to-top icon and the date filter icon) all send clicks to the activity's one
 * onViewClicked(View). The constructor finds each view by id, casts it and stores it. Each
 * clickable view is also kept here so that unbind can remove its listener. unbind may run only
 * once; it clears every bound field and all six listeners.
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
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class HistoryRiskAlarmActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private HistoryRiskAlarmActivity target;

  /**
   * This and the five View fields after it match the six clickable views one to one, and exist
   * only so that unbind can remove their listeners.
   */
  private View contentEditView;

  private View riskTypeView;

  private View riskLevelView;

  private View clearDateFilterView;

  private View toTopView;

  private View dateFilterView;

  /**
   * Uses the window decor view as the search root, so setContentView must already have run.
   */
  @UiThread
  public HistoryRiskAlarmActivity_ViewBinding(HistoryRiskAlarmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryRiskAlarmActivity_ViewBinding(final HistoryRiskAlarmActivity target, View source) {
    this.target = target;

    // Holds each clickable view between lookup, cast, listener setup and being stored for unbind.
    View view;
    // Any required id missing from source makes the lookup throw IllegalStateException naming the
    // field, so layout mismatches show up during binding.
    target.viewBar = Utils.findRequiredView(source, R.id.view_bar, "field 'viewBar'");
    target.actionbar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'actionbar'", CustomActionBar.class);
    view = Utils.findRequiredView(source, R.id.et_content, "field 'etContent' and method 'onViewClicked'");
    target.etContent = Utils.castView(view, R.id.et_content, "field 'etContent'", EditText.class);
    contentEditView = view;
    // The edit text gets a click listener as well as a field, so tapping it also reaches
    // onViewClicked, which must tell the six sources apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llHistoryRiskSearch = Utils.findRequiredViewAsType(source, R.id.ll_history_risk_search, "field 'llHistoryRiskSearch'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_risk_type_filter, "field 'tvRiskType' and method 'onViewClicked'");
    target.tvRiskType = Utils.castView(view, R.id.tv_risk_type_filter, "field 'tvRiskType'", TextView.class);
    riskTypeView = view;
    // Debouncing drops a repeat click that arrives before the listener re-enables itself on the
    // main thread, so quick double taps on a filter run the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_risk_level_filter, "field 'tvRiskLevel' and method 'onViewClicked'");
    target.tvRiskLevel = Utils.castView(view, R.id.tv_risk_level_filter, "field 'tvRiskLevel'", TextView.class);
    riskLevelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The date filter text is bound without a listener; date filter clicks come only through
    // iv_risk_date_filter further down.
    target.tvRiskDateFilter = Utils.findRequiredViewAsType(source, R.id.tv_risk_date_filter, "field 'tvRiskDateFilter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_risk_clear_date_filter, "field 'ivRiskClearDateFilter' and method 'onViewClicked'");
    target.ivRiskClearDateFilter = Utils.castView(view, R.id.iv_risk_clear_date_filter, "field 'ivRiskClearDateFilter'", ImageView.class);
    clearDateFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ll_risk_date_filter = Utils.findRequiredViewAsType(source, R.id.ll_risk_date_filter, "field 'll_risk_date_filter'", LinearLayout.class);
    target.clRiskFilter = Utils.findRequiredViewAsType(source, R.id.cl_risk_filter, "field 'clRiskFilter'", ConstraintLayout.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.rvRisk = Utils.findRequiredViewAsType(source, R.id.rv_risk, "field 'rvRisk'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_risk_to_top, "field 'ivRiskToTop' and method 'onViewClicked'");
    target.ivRiskToTop = Utils.castView(view, R.id.iv_risk_to_top, "field 'ivRiskToTop'", ImageView.class);
    toTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound as the RefreshLayout interface type, so the view in the layout must implement it or
    // the cast fails.
    target.refresh_history_risk = Utils.findRequiredViewAsType(source, R.id.refresh_history_risk, "field 'refresh_history_risk'", RefreshLayout.class);
    // Its field name differs in style from the others but is wired the same way: the field, the
    // listener and dateFilterView for unbind.
    view = Utils.findRequiredView(source, R.id.iv_risk_date_filter, "field 'iv_risk_date_filter' and method 'onViewClicked'");
    target.iv_risk_date_filter = Utils.castView(view, R.id.iv_risk_date_filter, "field 'iv_risk_date_filter'", ImageView.class);
    dateFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_no_data = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tv_no_data'", TextView.class);
    target.cl_history_risk_root = Utils.findRequiredViewAsType(source, R.id.cl_history_risk_root, "field 'cl_history_risk_root'", ConstraintLayout.class);
    // Typed as FrameLayout; the lookup fails if the layout declares ll_main as any other view
    // type.
    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryRiskAlarmActivity target = this.target;
    // Throws on a second call because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewBar = null;
    target.actionbar = null;
    target.etContent = null;
    target.llHistoryRiskSearch = null;
    target.tvRiskType = null;
    target.tvRiskLevel = null;
    target.tvRiskDateFilter = null;
    target.ivRiskClearDateFilter = null;
    target.ll_risk_date_filter = null;
    target.clRiskFilter = null;
    target.line = null;
    target.rvRisk = null;
    target.ivRiskToTop = null;
    target.refresh_history_risk = null;
    target.iv_risk_date_filter = null;
    target.tv_no_data = null;
    target.cl_history_risk_root = null;
    target.ll_main = null;

    // Removing the listeners breaks the reference from each view back to the activity, which every
    // anonymous listener holds. Nulling the holders makes any later use of them after unbind fail
    // fast.
    contentEditView.setOnClickListener(null);
    contentEditView = null;
    riskTypeView.setOnClickListener(null);
    riskTypeView = null;
    riskLevelView.setOnClickListener(null);
    riskLevelView = null;
    clearDateFilterView.setOnClickListener(null);
    clearDateFilterView = null;
    toTopView.setOnClickListener(null);
    toTopView = null;
    dateFilterView.setOnClickListener(null);
    dateFilterView = null;
  }
}
