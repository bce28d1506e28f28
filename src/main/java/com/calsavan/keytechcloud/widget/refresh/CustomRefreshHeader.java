/*
 * Drives a pull-to-refresh header by updating a title TextView, a date TextView and a ProgressBar
 * from the refresh layout's callbacks. The constructor that takes the wrapped view looks these
 * views up in that view. onStateChanged picks the hint text for each pull state and shows the last
 * refresh time. onFinish shows the success or failure text and stores the time of a successful
 * refresh in lastUpdateTime, which showLastUpdateTime reads on the next pull.
 */
package com.calsavan.keytechcloud.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calsavan.keytechcloud.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;

import com.veldalio.so.basecomponent.util.DateUtils;
import com.orhanobut.logger.Logger;

import java.util.Date;

/**
 * <p>描述：自定义下拉刷新Header</p>
 */
public class CustomRefreshHeader extends InternalAbstract implements RefreshHeader {

    /**
     * Public and non-final, so callers can replace these hint texts before the next state change
     * or finish uses them.
     */
    public static String PULL_DOWN_HINT = "下拉即可刷新";
    public static String LOADING_HINT = "加载中";
    public static String RELEASE_HINT = "释放即可刷新";
    public static String SUCCESS_HINT = "刷新成功";
    public static String FAIL_HINT = "刷新失败";

    private String tag = CustomRefreshHeader.class.getSimpleName();

    private ImageView arrowView;
    private ProgressBar progressView;
    private ProgressDrawable indicator;
    private TextView dateView;
    private TextView titleView;

    // time of the last successful refresh
    private Date lastUpdateTime = null;

    protected CustomRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomRefreshHeader(@NonNull View wrappedView) {
        super(wrappedView);
        // The wrapped view must contain these three ids, because every callback below uses the
        // views found here without checking them.
        titleView = getView().findViewById(R.id.tv_custom_refresh_title);
        dateView = getView().findViewById(R.id.tv_custom_refresh_date);
        progressView = getView().findViewById(R.id.pv_custom_refresh_header2);

        // The date stays hidden until a successful refresh has recorded a time to show.
        dateView.setVisibility(View.GONE);

        progressView.setVisibility(View.VISIBLE);
    }

    protected CustomRefreshHeader(@NonNull View wrappedView, @Nullable RefreshInternal wrappedInternal) {
        super(wrappedView, wrappedInternal);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        Logger.i("onFinish," + success);

        // 显示成功/失败信息
        if (success) {
            titleView.setText(SUCCESS_HINT);
            // Only success updates the time, so after a failure the next pull still shows the time
            // of the last good refresh.
            lastUpdateTime = new Date(System.currentTimeMillis());
            progressView.setVisibility(View.GONE);
        } else {
            titleView.setText(FAIL_HINT);
        }

        super.onFinish(layout, success);
        return 500;// 延迟500毫秒之后再弹回
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        Logger.i("onStateChanged," + newState);

        // Only the pull, release and refreshing states are handled. In the finish state the
        // success or failure text set in onFinish stays on screen while the header retracts.
        switch (newState) {
            case PullDownToRefresh:
                progressView.setVisibility(View.VISIBLE);

                titleView.setText(PULL_DOWN_HINT);
                showLastUpdateTime();
                break;
            case ReleaseToRefresh:
                progressView.setVisibility(View.VISIBLE);

                titleView.setText(RELEASE_HINT);
                showLastUpdateTime();
                break;
            case Refreshing:
                titleView.setText(LOADING_HINT);

                progressView.setVisibility(View.VISIBLE);
                // The date is hidden while loading and shown again on the next pull if a time has
                // been recorded.
                dateView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void startAnimation(Animation anim) {
        // Animations started on the header are run on the progress bar, not on the header view
        // itself.
        progressView.startAnimation(anim);
    }

    /**
     * Does nothing before the first successful refresh. The date view then keeps its current
     * visibility, which is hidden after construction or after the Refreshing state.
     */
    private void showLastUpdateTime() {
        // 显示最近更新时间
        if (lastUpdateTime != null) {
            dateView.setVisibility(View.VISIBLE);
            String lastUpdate = DateUtils.formatDateTime(lastUpdateTime);
            dateView.setText(getResources().getString(R.string.refresh_refresh_latest_update, lastUpdate));
        }
    }
}
