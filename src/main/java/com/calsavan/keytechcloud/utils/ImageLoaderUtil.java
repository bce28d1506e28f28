/*
 * Wraps the generated GlideApp API to load an image from a URL, drawable resource or File into an
 * ImageView, using one placeholder drawable while loading, on error and for a null source, with
 * center crop and a decode size taken from the view. The two URL overloads differ: the first asks
 * for an RGB_565 bitmap with a 30% thumbnail, the second takes the thumbnail factor from the
 * caller. The last two helpers clear or trim Glide's caches.
 */
package com.calsavan.keytechcloud.utils;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.DecodeFormat;
import com.calsavan.keytechcloud.GlideApp;
import com.calsavan.keytechcloud.R;

import java.io.File;

public class ImageLoaderUtil {

    /**
     * 加载普通图片
     *
     * @param context              上下文
     * @param url                  加载图片的url
     * @param imageView            目标imageview
     * @param requestListener      加载图片的监听（默认为null）
     */
    public static void load(Context context,
                            String url,
                            ImageView imageView,
                            RequestListener requestListener) {

        // RGB_565 asks for two bytes per pixel instead of four, and thumbnail(0.3F) shows a 30%
        // preview first. In every overload the override size comes from getWidth and getHeight,
        // which stay 0 until the view is laid out, so the requested size depends on when this is
        // called.
        GlideApp.with(context)
                .asBitmap()
                .format(DecodeFormat.PREFER_RGB_565)
                .load(url)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .fallback(R.drawable.placeholder)
                .centerCrop()
                .thumbnail(0.3F)
                .override(imageView.getWidth(), imageView.getHeight())
                .listener(requestListener)
                .into(imageView);

    }


    /**
     * 加载普通图片
     *
     * @param context              上下文
     * @param url                  加载图片的url
     * @param imageView            目标imageview
     * @param requestListener      加载图片的监听（默认为null）
     * @param roundRadius          缩略图比例
     */
    public static void load(Context context,
                            String url,
                            ImageView imageView,
                            RequestListener requestListener,
                            float roundRadius) {

        // roundRadius is used as Glide's thumbnail size multiplier, e.g. 0.25 shows a quarter-size
        // preview first, and Glide accepts only values from 0 to 1; this overload keeps Glide's
        // default decode format.
        GlideApp.with(context)
                .load(url)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .fallback(R.drawable.placeholder)
                .centerCrop()
                .thumbnail(roundRadius)
                .override(imageView.getWidth(), imageView.getHeight())
                .listener(requestListener)
                .into(imageView);

    }


    /**
     * 加载普通图片
     *
     * @param context              上下文
     * @param id                   加载图片的id
     * @param imageView            目标imageview
     * @param requestListener      加载图片的监听（默认为null）
     */
    public static void load(Context context,
                            @DrawableRes int id,
                            ImageView imageView,
                            RequestListener requestListener) {

        // Unlike the URL overloads, neither the resource nor the File overload requests a
        // thumbnail.
        GlideApp.with(context)
                .load(id)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .fallback(R.drawable.placeholder)
                .centerCrop()
                .override(imageView.getWidth(), imageView.getHeight())
                .listener(requestListener)
                .into(imageView);

    }


    /**
     * 加载普通图片
     *
     * @param context              上下文
     * @param file                 加载图片的url文件
     * @param imageView            目标imageview
     * @param requestListener      加载图片的监听（默认为null）
     */
    public static void load(Context context,
                            File file,
                            ImageView imageView,
                            RequestListener requestListener) {

        GlideApp.with(context)
                .load(file)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .fallback(R.drawable.placeholder)
                .centerCrop()
                .override(imageView.getWidth(), imageView.getHeight())
                .listener(requestListener)
                .into(imageView);

    }

    /**
     * Glide requires clearMemory on the main thread and clearDiskCache off it, so call this from
     * the main thread; the disk wipe runs on its own thread and may finish after the method
     * returns.
     */
    public static void clearMemory(Context context) {
        GlideApp.get(context).clearMemory();
        new Thread(() -> GlideApp.get(context).clearDiskCache()).start();
    }

    public static void trimMemory(Context context, int level) {
        // level is a value as received by ComponentCallbacks2.onTrimMemory, passed on so Glide
        // shrinks its memory cache to match.
        GlideApp.get(context).trimMemory(level);
    }

}
