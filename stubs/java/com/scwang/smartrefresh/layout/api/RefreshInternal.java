/*
 * Stand-in for SmartRefreshLayout 1.x (not served by any registry here): a header or footer part
 * that the layout shows and tells about state changes and finished refreshes.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshInternal {

    View getView();

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    /** Returns how many milliseconds the finished state stays on screen. */
    int onFinish(RefreshLayout refreshLayout, boolean success);
}
