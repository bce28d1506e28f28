/*
 * Downloads one image through Glide on an RxJava IO thread, then on a fresh thread copies the
 * cached file into keytechcloud/media/pic under external storage with a timestamped name, passes
 * its absolute path to the listener and asks the media scanner to index the copy. The listener is
 * read only after the copy, so setListener must run before the copy finishes for the path to be
 * delivered. Download and copy failures both end in printStackTrace; the listener hears only about
 * success.
 */
package com.calsavan.keytechcloud.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class DownloadPicUtils {
    private String picUrl;
    private Context mContext;
    private OnSuccessListener listener;

    public interface OnSuccessListener {
        void onSuccess(String path);
    }

    public DownloadPicUtils(Context context, String picUrl) {
        this.mContext = context;
        this.picUrl = picUrl;
    }

    /**
     * 下载图片
     */
    @SuppressLint("CheckResult")
    public void downFile() {
        Observable
                .<File>create(emitter -> {
                    // get() blocks until the download finishes, which is why this source runs on
                    // Schedulers.io(); Integer.MIN_VALUE is Glide's original-size value, so the
                    // cached file is the full image, not a resized one.
                    File source = Glide.with(mContext)
                            .load(picUrl)
                            .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                            .get();
                    emitter.onNext(source);
                    emitter.onComplete();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe(file -> {
                    File externalRoot = Environment.getExternalStorageDirectory();
                    File root = new File(externalRoot, "keytechcloud/media/pic");
                    if (!root.exists()) {
                        root.mkdirs();
                    }
                    // Names differ only by millisecond timestamp, so two downloads finishing in
                    // the same millisecond get the same name and the later copy replaces the
                    // earlier file.
                    String newFileName = "keytechcloud_risk_" + System.currentTimeMillis() + ".jpg";
                    final File targetFile = new File(root, newFileName);
                    copy(file, targetFile);
                    if (null != listener) {
                        // This runs on the newThread scheduler, not the main thread, so a listener
                        // that touches views must post to the UI thread itself.
                        listener.onSuccess(targetFile.getAbsolutePath());
                    }

                    // 系统相册刷新
                    Activity activity = GeneralUtils.scanForActivity(mContext);
                    // scanForActivity unwraps ContextWrapper layers; a context not backed by an
                    // Activity gets no scan broadcast.
                    if (null != activity) {
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(targetFile.getPath()))));
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * 文件拷贝
     *
     * @param source 原始文件
     * @param target 目标文件
     */
    private void copy(File source, File target) {
        // Copies in 1 KB chunks; copy failures are rethrown unchecked, close failures are printed.
        FileInputStream fi = null;
        FileOutputStream fo = null;
        try {
            fi = new FileInputStream(source);
            fo = new FileOutputStream(target);
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, which ends the loop; an empty source yields an
            // empty target file.
            while ((len = fi.read(buf)) > 0) {
                fo.write(buf, 0, len);
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        } finally {
            try {
                if (fi != null) {
                    fi.close();
                }
                if (fo != null) {
                    fo.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }


    public void setListener(OnSuccessListener listener) {
        this.listener = listener;
    }
}
