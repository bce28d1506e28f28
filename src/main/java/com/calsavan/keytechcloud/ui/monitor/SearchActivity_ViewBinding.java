/*
 * Binds the search screen's views from a root view into the activity's fields, and sends taps on
 * the cancel text and the delete-history icon to the activity's onViewClicked(View), which
 * switches on view id. Binding happens in the constructor. unbind() may run once and clears the
 * fields and both listeners.
 */
package com.calsavan.keytechcloud.ui.monitor;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.widget.flowLayout.TagFlowLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * The cancel and delete-history views have no activity field, so these references are the only
   * handle unbind() has for detaching their listeners.
   */
  private View cancelView;

  private View delHistoryView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Uses the window's decor view as the root, which requires the content view to be set before
    // this call.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.viewBar = Utils.findRequiredView(source, R.id.view_bar, "field 'viewBar'");
    // Each findRequiredViewAsType throws if the id is missing or the view has another type, so the
    // layout must contain every id bound here.
    target.llSearchTitle = Utils.findRequiredViewAsType(source, R.id.ll_search_title, "field 'llSearchTitle'", LinearLayout.class);
    target.flowSearchHistory = Utils.findRequiredViewAsType(source, R.id.flow_search_history, "field 'flowSearchHistory'", TagFlowLayout.class);
    target.rvSearchResult = Utils.findRequiredViewAsType(source, R.id.rv_search_result, "field 'rvSearchResult'", RecyclerView.class);
    target.refreshSearch = Utils.findRequiredViewAsType(source, R.id.refresh_search, "field 'refreshSearch'", SmartRefreshLayout.class);
    target.tvSearchStatus = Utils.findRequiredViewAsType(source, R.id.tv_search_status, "field 'tvSearchStatus'", TextView.class);
    target.scrollview_history = Utils.findRequiredViewAsType(source, R.id.scrollview_history, "field 'scrollview_history'", NestedScrollView.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    target.cl_root_search = Utils.findRequiredViewAsType(source, R.id.cl_root_search, "field 'cl_root_search'", ConstraintLayout.class);
    // Method-only binding: the view is looked up just to attach the click listener.
    view = Utils.findRequiredView(source, R.id.tv_search_cancel, "method 'onViewClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search_del_history, "method 'onViewClicked'");
    delHistoryView = view;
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
    SearchActivity target = this.target;
    // Throws on a second call, because target is nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewBar = null;
    target.llSearchTitle = null;
    target.flowSearchHistory = null;
    target.rvSearchResult = null;
    target.refreshSearch = null;
    target.tvSearchStatus = null;
    target.scrollview_history = null;
    target.et_content = null;
    target.cl_root_search = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    delHistoryView.setOnClickListener(null);
    delHistoryView = null;
  }
}
