/*
 * Stand-in for SmartRefreshLayout 1.x (not served by any registry here): base of custom headers.
 * It may wrap another view (then getView() is that view) and another RefreshInternal, to which
 * it hands on state changes and finishes.
 */
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public abstract class InternalAbstract extends RelativeLayout implements RefreshInternal {

    protected View mWrappedView;
    protected RefreshInternal mWrappedInternal;

    protected InternalAbstract(View wrappedView) {
        this(wrappedView, wrappedView instanceof RefreshInternal ? (RefreshInternal) wrappedView : null);
    }

    protected InternalAbstract(View wrappedView, RefreshInternal wrappedInternal) {
        super(wrappedView.getContext(), null, 0);
        this.mWrappedView = wrappedView;
        this.mWrappedInternal = wrappedInternal;
    }

    protected InternalAbstract(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getView() {
        return mWrappedView == null ? this : mWrappedView;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (mWrappedInternal != null && mWrappedInternal != this) {
            mWrappedInternal.onStateChanged(refreshLayout, oldState, newState);
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        if (mWrappedInternal != null && mWrappedInternal != this) {
            return mWrappedInternal.onFinish(refreshLayout, success);
        }
        return 0;
    }
}
