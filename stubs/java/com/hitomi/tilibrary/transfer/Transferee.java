/*
 * Stand-in for transferee (not served by any registry here): a full-screen viewer that pages
 * through the configured image urls, loads each through the image loader, closes on a tap and
 * reports a long press (image view, url, position) to the configured listener.
 */
package com.hitomi.tilibrary.transfer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class Transferee {

    private final Context context;
    private TransferConfig config;
    private Dialog dialog;

    private Transferee(Context context) {
        this.context = context;
    }

    public static Transferee getDefault(Context context) {
        return new Transferee(context);
    }

    public Transferee apply(TransferConfig config) {
        this.config = config;
        return this;
    }

    public void show() {
        if (config == null || isShown()) {
            return;
        }
        final ViewPager pager = new ViewPager(context);
        pager.setBackgroundColor(Color.BLACK);
        // The pager's current item is never set, so the viewer always opens on the first url;
        // transferee opens on the position given in its config.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return config.sourceImageList.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                // A plain ImageView with a fixed scale, so pages cannot be pinch-zoomed here as
                // transferee's pages can.
                final ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                final String url = config.sourceImageList.get(position);
                if (config.imageLoader != null && (!config.justLoadHitImage || position == pager.getCurrentItem())) {
                    config.imageLoader.showImage(url, imageView);
                }
                imageView.setTag(url);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (config.longClickListener == null) {
                            return false;
                        }
                        config.longClickListener.onLongClick(imageView, url, position);
                        return true;
                    }
                });
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        if (config.justLoadHitImage) {
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    View page = pager.findViewWithTag(config.sourceImageList.get(position));
                    if (page instanceof ImageView && config.imageLoader != null) {
                        config.imageLoader.showImage(config.sourceImageList.get(position), (ImageView) page);
                    }
                }
            });
        }
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(pager);
        dialog.show();
    }

    public boolean isShown() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /** Closes the viewer and lets go of its configuration. */
    public void destroy() {
        dismiss();
        config = null;
    }

    public interface OnTransfereeLongClickListener {
        void onLongClick(ImageView imageView, String url, int position);
    }
}
