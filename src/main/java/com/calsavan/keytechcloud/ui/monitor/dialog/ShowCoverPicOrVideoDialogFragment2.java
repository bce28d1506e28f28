/*
 * Shows a risk event's cover picture or video in a full-screen dialog built through newInstance,
 * which stores the bean and an optional height-to-width ratio in the arguments. onCreateView reads
 * them back and initData3 picks the branch: a Glide picture sized to the screen width, where a
 * long press saves it through DownloadPicUtils, or a Jzvd player fed through the application's
 * proxy, where a long press downloads the video with FileDownloader. For video, onResume and
 * onPause register or remove an accelerometer listener and resume or pause playback, and
 * onDestroyView releases all Jzvd players. Tapping the picture or the root view dismisses the
 * dialog.
 */
package com.calsavan.keytechcloud.ui.monitor.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;
import cn.jzvd.JZUtils;

import com.veldalio.so.basecomponent.util.Log2;
import com.calsavan.keytechcloud.utils.DensityUtils;
import com.veldalio.so.basecomponent.util.Toaster;
import com.orhanobut.logger.Logger;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.calsavan.keytechcloud.GlideApp;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.base.KeytechApplication;
import com.calsavan.keytechcloud.entity.RiskEventInfo;
import com.calsavan.keytechcloud.utils.DownloadPicUtils;
import com.calsavan.keytechcloud.utils.GeneralUtils;

import java.io.File;

/**
 * 风险详情弹框
 */
public class ShowCoverPicOrVideoDialogFragment2 extends DialogFragment implements View.OnClickListener {

    private  String TAG = ShowCoverPicOrVideoDialogFragment2.class.getSimpleName();
    private ImageView imageView;
    private MyJzvdStd videoPlayer;
    private static final String ARG_DATA_BEAN = "dataBean";
    private static final String ARG_RATIO = "ratio";

    /**
     * Zero means no ratio was given and the picture keeps its layout height; any other value sets
     * height = width × ratio.
     */
    private float ratio = 0.0f;

    /**
     * Without a ratio argument, getFloat later falls back to the 0 default, so the picture keeps
     * its layout height.
     */
    public static ShowCoverPicOrVideoDialogFragment2 newInstance(RiskEventInfo.DataBean.PicBean dataBean) {
        ShowCoverPicOrVideoDialogFragment2 dialogFragment = new ShowCoverPicOrVideoDialogFragment2();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_DATA_BEAN, dataBean);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    public static ShowCoverPicOrVideoDialogFragment2 newInstance(RiskEventInfo.DataBean.PicBean dataBean,float ratio) {
        ShowCoverPicOrVideoDialogFragment2 dialogFragment = new ShowCoverPicOrVideoDialogFragment2();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_DATA_BEAN, dataBean);
        bundle.putFloat(ARG_RATIO, ratio);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, so it stays in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.MyDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        // The arguments are read here without a null check, so the fragment must be built through
        // one of the newInstance methods.
        picBean = (RiskEventInfo.DataBean.PicBean) args.get(ARG_DATA_BEAN);
        ratio = args.getFloat(ARG_RATIO,0.0f);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.dialog_risk_cover_pic_video2, container);
        imageView = view.findViewById(R.id.iv_dialog_risk_pic);
        videoPlayer = view.findViewById(R.id.jzdstd);
        // The picture has its own tap listener because its long-click listener makes it consume
        // its own clicks; the root listener covers taps elsewhere.
        imageView.setOnClickListener(this::onImageClick);
        view.setOnClickListener(this::onCloseClick);
        initData3();
        return view;
    }




    private void onImageClick(View view) {
        dismiss();
    }

    /**
     * 关闭监控断面
     */
    private void onCloseClick(View view) {
        dismiss();
    }

    private RiskEventInfo.DataBean.PicBean picBean;

    private void initData3() {
        // The picture URL has priority: with both URLs only the picture shows, and with neither
        // both views keep their layout visibility.
        String coverPicUrl = picBean.getCoverPicUrl();
        if (!TextUtils.isEmpty(coverPicUrl)) {
            Logger.i("initData()显示图片");
            imageView.setVisibility(View.VISIBLE);
            videoPlayer.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // Width becomes the screen width, but the params are passed back through
            // setLayoutParams only when a ratio is given; e.g. a 1080 px screen with ratio 0.5625
            // gives (int) 607.5 = 607 px height.
            layoutParams.width = DensityUtils.getScreenWidth(getContext());
            if (ratio != 0.0f) {
                layoutParams.height = (int) (layoutParams.width*ratio);
                imageView.setLayoutParams(layoutParams);
            }
            // Glide shows the default icon while loading, on failure and for a null model;
            // thumbnail(0.3f) first draws a copy at 30% of the target size.
            GlideApp.with(getContext())
                    .load(coverPicUrl)
                    .placeholder(R.mipmap.ic_risk_pic_default)
                    .error(R.mipmap.ic_risk_pic_default)
                    .fallback(R.mipmap.ic_risk_pic_default)
                    .centerCrop().thumbnail(0.3f)
                    .into(imageView);
            // Returning true consumes the long press, so the click listener does not also dismiss
            // the dialog when the finger lifts.
            imageView.setOnLongClickListener(view ->{
                return onImageLongClick(coverPicUrl,view);
            });
        } else {
            String coverVideoUrl = picBean.getCoverVideoUrl();
            if (!TextUtils.isEmpty(coverVideoUrl)) {
                Logger.i("initData()播放视频");
                videoPlayer.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                Jzvd.setVideoImageDisplayType(1);
                // The sensor manager and orientation listener are created only in this branch;
                // onResume and onPause use them only while the player is visible.
                sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
                orientationListener = new Jzvd.JZAutoFullscreenListener();
                // setUpVideo starts playback at once; later resumes go through Jzvd's static calls
                // in onResume.
                setUpVideo(picBean.getCoverVideoUrl());
                videoPlayer.setOnMyLongClickListener(new MyJzvdStd.OnMyLongClickListener() {
                    @Override
                    public void onLongClick() {
                        // The long press downloads the original video URL, not the proxy URL that
                        // the player was given.
                        downloadVideo(picBean.getCoverVideoUrl());
                    }
                });

            }
        }
    }

    private boolean onImageLongClick(String url,View view) {
        DownloadPicUtils downloadPicUtils = new DownloadPicUtils(getContext(),url);
        downloadPicUtils.downFile();
        return true;
    }

    private void downloadVideo(String url) {
        // The current time in milliseconds keeps names distinct between saves, giving
        // keytechcloud_risk_<millis>.mp4 under keytechcloud/media/video in external storage.
        String videoName = "keytechcloud_risk_"+System.currentTimeMillis()+".mp4";
        final String videoPath = Environment.getExternalStorageDirectory() + File.separator + "keytechcloud/media/video" + File.separator + videoName;
        // setPath with false treats videoPath as the file itself rather than a folder; the task
        // starts at once and the "start download" toast below shows before any callback arrives.
        FileDownloader.getImpl().create(url).setPath(videoPath, false).setCallbackProgressTimes(300).setMinIntervalUpdateSpeed(400).setListener(new FileDownloadListener() {
            @Override
            protected void pending(com.liulishuo.filedownloader.BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // The percent is a double division, so 512 of 2048 bytes logs 0.25, and a
                // totalBytes of 0 logs NaN or Infinity instead of throwing.
                Log2.logWarning("feifei","pending taskId:"+task.getId()+",soFarBytes:"+soFarBytes+",totalBytes:"+totalBytes+",percent:"+(soFarBytes*1.0)/totalBytes);
            }

            @Override
            protected void progress(com.liulishuo.filedownloader.BaseDownloadTask task, int soFarBytes, int totalBytes) {
                Log2.logWarning("feifei","progress taskId:"+task.getId()+",soFarBytes:"+soFarBytes+",totalBytes:"+totalBytes+",percent:"+(soFarBytes*1.0)/totalBytes+",speed:"+task.getSpeed());
            }

            @Override
            protected void blockComplete(com.liulishuo.filedownloader.BaseDownloadTask task) {
                Log2.logWarning("feifei","blockComplete taskId:"+task.getId()+",filePath:"+task.getPath()+",fileName:"+task.getFilename()+",speed:"+task.getSpeed()+",isReuse:"+task.reuse());
                // blockComplete runs on the download thread, so the message is posted to the
                // activity found from the context; if none is found, neither the scan nor the
                // toast happens.
                final Activity scanForActivity = GeneralUtils.scanForActivity(getContext());
                if (scanForActivity != null){
                    scanForActivity.runOnUiThread(()->showSavedMessage(scanForActivity,videoPath));
                }
            }

            private void showSavedMessage(Activity activity, String filePath) {
                // The broadcast asks the media scanner to add the saved file to the device's media
                // database.
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath))));
                Toaster toaster = new Toaster(KeytechApplication.getContext());
                toaster.show("视频回放已保存至"+filePath);
            }

            @Override
            protected void completed(com.liulishuo.filedownloader.BaseDownloadTask task) {
                Log2.logWarning("feifei","completed taskId:"+task.getId()+",isReuse:"+task.reuse());
            }

            @Override
            protected void paused(com.liulishuo.filedownloader.BaseDownloadTask task, int soFarBytes, int totalBytes) {
                Log2.logWarning("feifei","paused taskId:"+task.getId()+",soFarBytes:"+soFarBytes+",totalBytes:"+totalBytes+",percent:"+(soFarBytes*1.0)/totalBytes);
            }

            @Override
            protected void error(com.liulishuo.filedownloader.BaseDownloadTask task, Throwable e) {
                Log2.logWarning("feifei","error taskId:"+task.getId()+",e:"+e.getLocalizedMessage());
                // The application context is used, so this toast does not need the fragment's
                // context.
                new Toaster(KeytechApplication.getContext()).show("视频下载失败");
            }

            @Override
            protected void warn(com.liulishuo.filedownloader.BaseDownloadTask task) {
                Log2.logWarning("feifei","warn taskId:"+task.getId());
            }
        }).start();
        // The fragment's own context is used here, read while the long press is handled and the
        // dialog is showing.
        Toaster toaster = new Toaster(getContext());
        toaster.show(getContext().getString(R.string.str_start_download));
    }

    private Jzvd.JZAutoFullscreenListener orientationListener;
    private SensorManager sensorManager;

    @Override
    public void onStart() {
        super.onStart();
        Logger.i(TAG+",onStart()");
        setWindowParams();
    }

    @Override
    public void onResume() {
        Logger.i(TAG+",onResume()");
        super.onResume();
        if (videoPlayer.getVisibility() == View.VISIBLE) {
            Logger.i("onResume()准备播放");
            // The accelerometer listener is registered on each resume and removed on each pause,
            // so registrations stay paired across the dialog's lifecycle.
            Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            sensorManager.registerListener(orientationListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
            // goOnPlayOnResume is static and acts on Jzvd's current player rather than on
            // videoPlayer directly.
            Jzvd.goOnPlayOnResume();
        }
    }

    @Override
    public void onPause() {
        Logger.i("showCoverPicOrVideoDialogFragment onPause()");
        super.onPause();
        if (videoPlayer.getVisibility() == View.VISIBLE) {
            sensorManager.unregisterListener(orientationListener);
            // Saved progress is cleared before pausing; together with SAVE_PROGRESS set to false
            // in setUpVideo, a reopened video is not resumed from a stored position.
            JZUtils.clearSavedProgress(getContext(), null);
            Jzvd.goOnPlayOnPause();
        }
    }

    private void setWindowParams() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // Fills the screen, is offset 50 dp from centre, and has dimAmount 1.0, the strongest dim
        // behind it.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.y = DensityUtils.dp2px(getContext(), 50f);
        layoutParams.dimAmount = 1.0f;
        layoutParams.windowAnimations = R.style.ScaleAnimStyle;
        window.setAttributes(layoutParams);
        getDialog().onWindowAttributesChanged(layoutParams);
    }


    @Override
    public void onClick(View view) {
    }


    private void setUpVideo(String cdnVideoUrl) {
        Logger.i("url:" + cdnVideoUrl);
        // The player is given the URL returned by the application's proxy for this CDN URL, not
        // the CDN URL itself.
        String proxyUrl = KeytechApplication.getProxy(getContext()).getProxyUrl(cdnVideoUrl);
        videoPlayer.setUp(proxyUrl, "",0);
        // WIFI_TIP_DIALOG_SHOWED and SAVE_PROGRESS are static, so they apply to every Jzvd player
        // in the process; the tip flag is set before startVideo so it already holds when playback
        // starts.
        Jzvd.WIFI_TIP_DIALOG_SHOWED = true;
        videoPlayer.startVideo();
        Jzvd.SAVE_PROGRESS = false;
        // 将播放器这两个布局的高度设为0以隐藏
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoPlayer.bottomProgressBar.getLayoutParams();
        // A height of 0 keeps both views in the layout but gives them no space; the casts above
        // require both to sit directly in a RelativeLayout, otherwise they throw
        // ClassCastException.
        layoutParams.height = 0;
        videoPlayer.bottomProgressBar.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) videoPlayer.bottomContainer.getLayoutParams();
        layoutParams2.height = 0;
        videoPlayer.bottomContainer.setLayoutParams(layoutParams2);
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.i(TAG+",onDestroyView()");
        // releaseAllVideos is static and releases every Jzvd player, and it runs on every close,
        // even when only a picture was shown.
        Jzvd.releaseAllVideos();
    }
}
