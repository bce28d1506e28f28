package com.calsavan.keytechcloud.ui.monitor.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.jzvd.JzvdStd;

import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.utils.DensityUtils;
import com.orhanobut.logger.Logger;

/**
 * JzvdStd subclass that restarts a completed video, and reports a long press on the video, the
 * showing and hiding of the bottom control bar and taps on a download button to its listeners.
 */
public class MyJzvdStd extends JzvdStd {

    private OnBottomContainerViewListener bottomContainerViewListener;
    private ImageView downloadButton;

    public MyJzvdStd(Context context) {
        super(context);
    }

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // restarts playback once the video has completed
    @Override
    public void onCompletion() {
        super.onCompletion();
        Logger.i("invoke  onCompletion(),重新播放");
        reset();
        startVideo();
    }

    /**
     * A long press on the video or on its poster calls the listener and is consumed.
     */
    public void setOnMyLongClickListener(OnMyLongClickListener listener) {
        OnLongClickListener longClick = v -> {
            listener.onLongClick();
            return true;
        };
        textureViewContainer.setOnLongClickListener(longClick);
        posterImageView.setOnLongClickListener(longClick);
    }

    /**
     * The listener hears onShow when the bottom control bar becomes visible and onHide otherwise,
     * each time the player lays out its controls.
     */
    public void setOnBottomContainerViewListener(OnBottomContainerViewListener listener) {
        bottomContainerViewListener = listener;
    }

    /**
     * Adds a download button to the top control bar; a tap on it calls the listener.
     */
    public void setOnClickDownloadVideoListener(OnClickDownloadVideoListener listener) {
        if (downloadButton == null) {
            downloadButton = new ImageView(getContext());
            downloadButton.setImageResource(R.mipmap.ic_video_playback_download);
            int size = DensityUtils.dp2px(getContext(), 36);
            topContainer.addView(downloadButton, new ViewGroup.LayoutParams(size, size));
        }
        downloadButton.setOnClickListener(v -> listener.onClickDownload());
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro,
                                        int posterImg, int bottomPro, int retryLayout) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, posterImg, bottomPro, retryLayout);
        reportBottomContainer();
    }

    @Override
    public void dissmissControlView() {
        super.dissmissControlView();
        // The player hides its bars in a posted task, so the report is posted after it.
        post(this::reportBottomContainer);
    }

    private void reportBottomContainer() {
        if (bottomContainerViewListener == null) {
            return;
        }
        if (bottomContainer.getVisibility() == View.VISIBLE) {
            bottomContainerViewListener.onShow();
        } else {
            bottomContainerViewListener.onHide();
        }
    }

    public interface OnMyLongClickListener {
        void onLongClick();
    }

    public interface OnBottomContainerViewListener {
        void onShow();

        void onHide();
    }

    public interface OnClickDownloadVideoListener {
        void onClickDownload();
    }
}
