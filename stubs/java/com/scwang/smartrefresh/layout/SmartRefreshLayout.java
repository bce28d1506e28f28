/*
 * Stand-in for SmartRefreshLayout 1.x (not served by any registry here): a ViewGroup that holds one
 * content child (and an optional header), starts a refresh when the content is pulled down at its
 * top or autoRefresh() is called, and a load-more when it is pulled up at its end or
 * autoLoadMore() is called; the listeners are called and the finish calls (or setNoMoreData(true))
 * end the state.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean noMoreData;
    private RefreshState state = RefreshState.None;
    /**
     * With no header set, nothing is shown above the content here, and there is never a footer;
     * SmartRefreshLayout supplies a default header and footer when the app sets none.
     */
    private RefreshHeader header;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private final int touchSlop;
    private final int triggerDistance;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount() && header == null; i++) {
            if (getChildAt(i) instanceof RefreshHeader) {
                header = (RefreshHeader) getChildAt(i);
            }
        }
    }

    private View headerView() {
        return header == null ? null : header.getView();
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != headerView()) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            if (child == headerView()) {
                child.measure(getChildMeasureSpec(widthMeasureSpec, horizontalPadding, LayoutParams.MATCH_PARENT),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            } else {
                child.measure(getChildMeasureSpec(widthMeasureSpec, horizontalPadding, lp.width),
                        getChildMeasureSpec(heightMeasureSpec, verticalPadding, lp.height));
                width = Math.max(width, child.getMeasuredWidth());
                height = Math.max(height, child.getMeasuredHeight());
            }
        }
        setMeasuredDimension(resolveSize(width + horizontalPadding, widthMeasureSpec),
                resolveSize(height + verticalPadding, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int top = child == headerView() ? getPaddingTop() - child.getMeasuredHeight() : getPaddingTop();
            child.layout(getPaddingLeft(), top, getPaddingLeft() + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    /** Moves header and content by the pulled distance (positive: down). */
    private void moveSpinner(float offset) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        if (old == newState) {
            return;
        }
        state = newState;
        if (header != null) {
            header.onStateChanged(this, old, newState);
        }
    }

    private void reset() {
        moveSpinner(0);
        setState(RefreshState.None);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (state != RefreshState.None || content == null) {
                    return false;
                }
                if (dy > touchSlop && enableRefresh && !content.canScrollVertically(-1)) {
                    return true;
                }
                return dy < -touchSlop && enableLoadMore && !noMoreData && !content.canScrollVertically(1);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dy > 0 && enableRefresh && (state == RefreshState.None || state == RefreshState.PullDownToRefresh
                        || state == RefreshState.ReleaseToRefresh)) {
                    moveSpinner(dy / 2);
                    setState(dy / 2 >= triggerDistance ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else if (dy < 0 && enableLoadMore && !noMoreData && (state == RefreshState.None
                        || state == RefreshState.PullUpToLoad || state == RefreshState.ReleaseToLoad)) {
                    moveSpinner(dy / 2);
                    setState(-dy / 2 >= triggerDistance ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                RefreshState released = state;
                if (released == RefreshState.PullDownToRefresh || released == RefreshState.PullUpToLoad) {
                    reset();
                } else if (released == RefreshState.ReleaseToRefresh) {
                    setState(RefreshState.None);
                    autoRefresh();
                } else if (released == RefreshState.ReleaseToLoad) {
                    setState(RefreshState.None);
                    autoLoadMore();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || state != RefreshState.None) {
            return false;
        }
        moveSpinner(headerView() == null ? 0 : headerView().getMeasuredHeight());
        setState(RefreshState.Refreshing);
        // The listener runs at once, inside this call, and the header jumps open with no
        // animation; SmartRefreshLayout animates the header open first and calls onRefresh when
        // that animation ends.
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (!enableLoadMore || noMoreData || state != RefreshState.None) {
            return false;
        }
        moveSpinner(0);
        setState(RefreshState.Loading);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        if (state == RefreshState.Refreshing) {
            setState(RefreshState.RefreshFinish);
            int delay = header == null ? 0 : header.onFinish(this, success);
            if (delay > 0) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (state == RefreshState.RefreshFinish) {
                            reset();
                        }
                    }
                }, delay);
            } else {
                // With no delay from the header, the layout snaps back at once; SmartRefreshLayout
                // animates the header closed after the finish call.
                reset();
            }
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        if (state == RefreshState.Loading) {
            setState(RefreshState.LoadFinish);
            reset();
        }
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (noMoreData) {
            // nothing more comes: a running refresh or load ends as finished
            finishRefresh();
            finishLoadMore();
        }
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        this.enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        this.enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader newHeader) {
        if (headerView() != null) {
            removeView(headerView());
        }
        header = newHeader;
        if (newHeader != null) {
            addView(newHeader.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.refreshListener = listener;
        this.loadMoreListener = listener;
        return this;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshState getState() {
        return state;
    }
}
