/*
 * Builds banner pages that show either a picture or a cached-proxy video, each with an
 * "index/count" caption, for risk-detail banners. Pages wrap around the banner list by position.
 * Picture pages report clicks, with the image's height-to-width ratio, to an optional listener
 * once the bitmap has loaded. Video pages can download the source file to external storage and ask
 * the media scanner to index it when the download finishes.
 */
package com.calsavan.keytechcloud.ui.monitor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.jzvd.Jzvd;

import com.danikula.videocache.HttpProxyCacheServer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.veldalio.so.basecomponent.util.Log2;
import com.veldalio.so.basecomponent.util.Toaster;
import com.orhanobut.logger.Logger;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.calsavan.keytechcloud.GlideApp;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.base.KeytechApplication;
import com.calsavan.keytechcloud.entity.RiskDetailBannerBean;
import com.calsavan.keytechcloud.ui.monitor.dialog.MyJzvdStd;
import com.calsavan.keytechcloud.utils.GeneralUtils;
import com.calsavan.keytechcloud.widget.gallery.BaseBannerPagerAdapter;

import java.io.File;
import java.util.List;

public class BannerPagerAdapter extends BaseBannerPagerAdapter {
    private String TAG = BannerPagerAdapter.class.getSimpleName();
    private List<RiskDetailBannerBean> banners;
    private Context context;
    /**
     * Holds only the player of the most recently instantiated page, because every call to
     * instantiateItem overwrites it.
     */
    private MyJzvdStd videoView;
    private BannerImageClickListener imageClickListener;

    public BannerPagerAdapter(List<RiskDetailBannerBean> banners, Context context) {
        this.banners = banners;
        this.context = context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching so the page is added to the container exactly once, at the
        // end of this method.
        View view = LayoutInflater.from(context).inflate(R.layout.view_banner_risk_detail, container, false);
        ImageView imageView = view.findViewById(R.id.iv_img);
        videoView = view.findViewById(R.id.jzdstd);
        TextView textView = view.findViewById(R.id.tv_title);
        textView.setVisibility(View.VISIBLE);
        // With a null or empty list the page is still added, showing only an empty caption.
        if (this.banners != null && this.banners.size() > 0) {
            // The modulo lets positions run past the list, e.g. 5 banners at position 7 give index
            // 2 and the caption "3/5".
            final int index = position % banners.size();
            textView.setText((index + 1) + "/" + banners.size());
            RiskDetailBannerBean advBean = banners.get(index);
            boolean isImageType = advBean.isPic();
            String imageUrl = advBean.getPicUrl();
            if (isImageType) {
                imageView.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.GONE);
                // The picture is loaded twice: once for display through loadImage, and once as a
                // raw bitmap only to measure it.
                loadImage(imageUrl, imageView);
                Glide.with(context)
                        .asBitmap()
                        .load(imageUrl)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap bitmap, Transition<? super Bitmap> transition) {
                                int bitmapWidth = bitmap.getWidth();
                                int bitmapHeight = bitmap.getHeight();
                                // Height over width, e.g. a 1080×720 bitmap gives 720/1080 ≈
                                // 0.667; the click listener is bound only after this, so earlier
                                // taps do nothing.
                                float percent = (bitmapHeight * 1.0f / bitmapWidth);
                                bindClickListener(imageView, imageUrl, percent);
                            }
                        });
            } else {
                imageView.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                // Playback goes through the local caching proxy URL, so played data is cached; the
                // picture URL serves as the poster.
                HttpProxyCacheServer proxy = KeytechApplication.getProxy(context);
                String url = advBean.getVideUrl();
                String proxyUrl = proxy.getProxyUrl(url);
                videoView.setUp(proxyUrl, "", 0);
                Glide.with(context)
                        .load(imageUrl)
                        .into(videoView.posterImageView);

                // The caption becomes INVISIBLE, keeping its space, while the player's bottom
                // controls show, and comes back when they hide.
                videoView.setOnBottomContainerViewListener(new MyJzvdStd.OnBottomContainerViewListener() {
                    @Override
                    public void onShow() {
                        if (textView.getVisibility() == View.VISIBLE) {
                            textView.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onHide() {
                        if (textView.getVisibility() == View.INVISIBLE) {
                            textView.setVisibility(View.VISIBLE);
                        }
                    }
                });
                // Downloads use the source URL rather than the proxy URL.
                videoView.setOnClickDownloadVideoListener(() -> downloadVideo(url));
            }
        }
        container.addView(view);
        return view;
    }

    private void downloadVideo(String url) {
        Logger.i("下载视频，" + url);
        startVideoDownload(url);
    }

    private void startVideoDownload(String url) {
        // The current time in milliseconds gives each download a fresh file name under
        // keytechcloud/media/video on external storage.
        String name = "keytechcloud_risk_" + System.currentTimeMillis() + ".mp4";
        String vPath = Environment.getExternalStorageDirectory() + File.separator + "keytechcloud/media/video"
                + File.separator + name;
        // setPath with false treats vPath as the file itself, not a directory; progress callbacks
        // are capped at 300 and speed updates spaced at least 400 ms apart.
        FileDownloader
                .getImpl()
                .create(url)
                .setPath(vPath, false)
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Log2.logWarning("feifei", "pending taskId:" + task.getId()
                                + ",soFarBytes:" + soFarBytes
                                + ",totalBytes:" + totalBytes
                                + ",percent:" + (soFarBytes * 1.0 / totalBytes)
                        );
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Log2.logWarning("feifei", "progress taskId:" + task.getId()
                                + ",soFarBytes:" + soFarBytes
                                + ",totalBytes:" + totalBytes
                                + ",percent:" + (soFarBytes * 1.0 / totalBytes)
                                + ",speed:" + task.getSpeed()
                        );
                    }

                    @Override
                    protected void blockComplete(BaseDownloadTask task) {
                        Log2.logWarning("feifei", "blockComplete taskId:" + task.getId()
                                + ",filePath:" + task.getPath()
                                + ",fileName:" + task.getFilename()
                                + ",speed:" + task.getSpeed()
                                + ",isReuse:" + task.reuse()
                        );
                        Activity activity = GeneralUtils.scanForActivity(context);
                        // When the context does not resolve to an activity, no scan or toast
                        // happens.
                        if (activity != null) {
                            activity.runOnUiThread(() -> notifyMediaScan(activity, vPath));
                        }
                    }

                    private void notifyMediaScan(Activity activity, String vPath) {
                        // Asks the media scanner to index the new file so gallery apps can list
                        // it.
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(new File(vPath))));
                        Toaster toaster = new Toaster(KeytechApplication.getContext());
                        toaster.show("视频回放已保存至" + vPath);
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        Log2.logWarning("feifei", "completed taskId:" + task.getId()
                                + ",isReuse:" + task.reuse()
                        );
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Log2.logWarning("feifei", "paused taskId:" + task.getId()
                                + ",soFarBytes:" + soFarBytes
                                + ",totalBytes:" + totalBytes
                                + ",percent:" + (soFarBytes * 1.0 / totalBytes)
                        );
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable throwable) {
                        Log2.logWarning("feifei", "error taskId:" + task.getId()
                                + ",e:" + throwable.getLocalizedMessage()
                        );
                        new Toaster(KeytechApplication.getContext()).show("视频下载失败");
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        Log2.logWarning("feifei", "warn taskId:" + task.getId());
                    }
                })
                .start();
        // Shown as soon as the task starts, before any listener callback runs.
        new Toaster(context).show(context.getString(R.string.str_start_download));
    }


    private void bindClickListener(ImageView imageView, String imageUrl, float percent) {
        imageView.setOnClickListener(v -> dispatchImageClick(imageView, imageUrl, percent, v));
    }

    private void dispatchImageClick(ImageView imageView, String imageUrl, float percent, View v) {
        // The listener field is read at click time, so one set after binding still receives
        // clicks; with none set, clicks are ignored.
        if (imageClickListener != null) {
            imageClickListener.onImageClick(imageView, imageUrl, percent);
        }
    }

    /**
     * 加载图片
     */
    public void loadImage(String url, ImageView imageView) {
        // A fallback value of -1 adds dontAnimate; otherwise the request is the same. Both cache
        // the original source data on disk.
        if (getFallbackRes() == -1) {
            GlideApp.with(context)
                    .load(url)
                    .dontAnimate()
                    .centerCrop()
                    .placeholder(R.mipmap.ic_risk_pic_default)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
                    .into(imageView);
        } else {
            GlideApp.with(context)
                    .load(url)
                    .centerCrop()
                    .placeholder(R.mipmap.ic_risk_pic_default)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
                    .into(imageView);
        }
    }

    public void pauseVideo2() {
        Logger.i("pauseVideo()");
        // Releases every Jzvd player, not only the videoView field.
        Jzvd.releaseAllVideos();
    }

    public void setImageClickListener(BannerImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    /**
     * Receives the clicked view, its URL and the height-to-width ratio measured in
     * instantiateItem.
     */
    public interface BannerImageClickListener {
        void onImageClick(ImageView imageView, String imageUrl, float percent);
    }
}
