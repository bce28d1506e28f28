/*
 * Shows a risk event's cover media in a full-screen dialog: a picture loaded by Glide when the
 * bean has a cover picture URL, otherwise a looping VideoView stream when it has a video URL. The
 * bean comes in through setPicBean, which also stores it in the arguments, and onCreate reads it
 * back from there. onCreateView inflates the views and picks the branch once. onPause and onResume
 * then pause and reopen the video only while its view is visible, and onDestroyView stops it.
 * Tapping the root view dismisses the dialog.
 */
package com.calsavan.keytechcloud.ui.monitor.dialog;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.request.RequestOptions;
import com.calsavan.keytechcloud.utils.DensityUtils;
import com.orhanobut.logger.Logger;
import com.calsavan.keytechcloud.GlideApp;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.entity.RiskEventInfo;

/**
 * 风险详情弹框
 */
public class ShowCoverPicOrVideoDialogFragment extends DialogFragment implements View.OnClickListener {

    private  String TAG = ShowCoverPicOrVideoDialogFragment.class.getSimpleName();
    private ImageView imageView;
    private VideoView videoView;
    private static final String ARG_PIC_BEAN = "picBean";
    /**
     * Set through setPicBean, and read back from the arguments when the fragment is recreated. It
     * must be non-null before onCreateView, since initData2 reads it without a check.
     */
    private RiskEventInfo.DataBean.PicBean picBean;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which is why it sits in onCreate rather
        // than in onCreateView.
        setStyle(STYLE_NO_TITLE, R.style.MyDialog);
        // Without arguments the field keeps whatever setPicBean put there, or stays null.
        if (getArguments() != null) {
            picBean = (RiskEventInfo.DataBean.PicBean) getArguments().getSerializable(ARG_PIC_BEAN);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Requesting the no-title feature has to happen before the dialog gets its content, so it
        // comes before the view is inflated and returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.dialog_risk_cover_pic_video, container);
        imageView = view.findViewById(R.id.iv_dialog_risk_pic);
        videoView = view.findViewById(R.id.video_dialog_risk_pic);
        // The progress bar must be looked up before initData2 runs, since playVideo shows it at
        // once.
        progressBar = view.findViewById(R.id.pb_risk_cover);
        view.setOnClickListener(this::onDismissClick);
        initData2();
        return view;
    }

    /**
     * 关闭监控断面
     */
    private void onDismissClick(View view) {
        dismiss();
    }

    private ProgressBar progressBar;


    private void initData2() {
        // The picture URL has priority: a bean with both URLs only shows the picture, and with
        // neither URL both views keep the visibility given in the layout.
        String coverPicUrl = picBean.getCoverPicUrl();
        if (!TextUtils.isEmpty(coverPicUrl)) {
            Logger.i("initData()显示图片");
            imageView.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            // Glide shows the default icon while loading (placeholder), on a failed load (error)
            // and for a null model (fallback); thumbnail(0.3f) first draws a copy at 30% of the
            // target size, and centerCrop is requested both directly and through apply.
            GlideApp.with(getContext())
                    .load(coverPicUrl)
                    .placeholder(R.mipmap.ic_risk_pic_default)
                    .error(R.mipmap.ic_risk_pic_default)
                    .fallback(R.mipmap.ic_risk_pic_default)
                    .centerCrop().thumbnail(0.3f)
                    .apply(new RequestOptions().centerCrop())
                    .into(imageView);

        } else {
            String coverVideoUrl = picBean.getCoverVideoUrl();
            if (!TextUtils.isEmpty(coverVideoUrl)) {
                Logger.i("initData()播放视频");
                // Visibility is swapped so only the video surface takes the dialog's space;
                // onResume and onPause later test this visibility to decide whether to touch the
                // player.
                videoView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                String url = coverVideoUrl;
                playVideo(url);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.i("onStart()");
        // Runs on every onStart, so coming back from the background re-applies the same size and
        // position.
        setWindowParams();
    }

    @Override
    public void onResume() {
        Logger.i("onResume()");
        super.onResume();
        // When the video branch was chosen, the spinner is shown and resume() reopens the stream;
        // onPrepared then hides the spinner again and starts playback.
        if (videoView.getVisibility() == View.VISIBLE) {
            Logger.i("onResume()重新播放");
            progressBar.setVisibility(View.VISIBLE);
            videoView.resume();
        }
    }

    @Override
    public void onPause() {
        Logger.i("onPause()");
        super.onPause();
        // The spinner is left visible while paused, so it is already up when onResume reopens the
        // stream.
        if (videoView.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
            videoView.pause();
        }
    }

    private void setWindowParams() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // MATCH_PARENT both ways fills the screen, y moves the window 50 dp (converted to pixels
        // for the screen density) from its centred position, and dimAmount 1.0 is the strongest
        // dim behind it.
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.y = DensityUtils.dp2px(getContext(), 50f);
        layoutParams.dimAmount = 1.0f;
        layoutParams.windowAnimations = R.style.ScaleAnimStyle;
        // setAttributes applies the values; the following onWindowAttributesChanged call hands the
        // same params to the dialog's own callback.
        window.setAttributes(layoutParams);
        getDialog().onWindowAttributesChanged(layoutParams);
    }

    /**
     * Must be called before the dialog is shown. The bean is also kept in the arguments, so a
     * recreated fragment has it.
     */
    public void setPicBean(RiskEventInfo.DataBean.PicBean bean) {
        // Each call builds a new bundle, so a second call replaces the first bean in both the
        // field and the arguments.
        this.picBean = bean;
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_PIC_BEAN, bean);
        setArguments(bundle);
    }

    @Override
    public void onClick(View view) {
    }


    private void playVideo(String videoUrl) {
        Logger.i("url:" + videoUrl);
        // The spinner stays until onPrepared fires; onError only logs, so for a stream that fails
        // to open the spinner stays up.
        progressBar.setVisibility(View.VISIBLE);
        // setZOrderOnTop puts the video surface above the dialog's own window, so the video draws
        // over the other views in it.
        videoView.setZOrderOnTop(true);
        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                Logger.i("onPrepared()");
                progressBar.setVisibility(View.GONE);
                videoView.start();
            }
        });
        //设置完成监听，播放完成时触发
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Logger.i("onCompletion()，视频播放完成，开始重新播放");
                // Restarting from the completion callback makes the clip loop until the dialog is
                // closed.
                videoView.start();
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                Logger.i("onError()" + i + "," + i1);
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own and does not call the completion listener, which would otherwise restart
                // playback.
                return true;
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                Logger.i("onInfo:" + mediaPlayer + ",what:" + what + ",extra:" + extra);
                // Each known info code is only logged; codes not listed fall through to the same
                // return.
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_UNKNOWN:
                        Logger.i("媒体信息未知");
                        break;
                    case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        Logger.i("媒体信息\\视频渲染\\开始");
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        Logger.i("媒体信息缓冲启动");
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        Logger.i("媒体信息缓冲结束");
                        break;
                    case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                        Logger.i("媒体-信息-坏-交错");
                        break;
                    case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                        Logger.i("媒体信息找不到");
                        break;
                    case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                        Logger.i("媒体信息元数据更新");
                        break;
                    case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                        Logger.i("媒体信息视频跟踪滞后");
                        break;
                    case MediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                        Logger.i("媒体信息不支持字幕");
                        break;
                    case MediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                        Logger.i("媒体信息字幕超时");
                        break;
                }
                return true;
            }
        });
        // The view flag holds the screen on while the view is shown; the window flag is set on the
        // host activity's window, not on the dialog's.
        videoView.setKeepScreenOn(true);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.i(TAG+",onDestroyView()");
        // onDestroyView runs on every close whichever branch was chosen, so the player is stopped
        // and suspended even when only a picture was shown.
        videoView.stopPlayback();
        videoView.suspend();
    }
}
