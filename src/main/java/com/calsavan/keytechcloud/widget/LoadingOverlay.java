/*
 * Puts a white, clickable FrameLayout over a container, showing either a spinner or a message, and
 * removes it again. A static WeakHashMap keyed by the container holds each overlay only weakly.
 * While the layer is shown, its tag holds the overlay strongly, so with keeps returning the same
 * overlay for that container. Every show method goes through showLayer, which adds the layer once
 * and raises it above the container's other children.
 */
package com.calsavan.keytechcloud.widget;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calsavan.keytechcloud.R;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A loading, load-failed or no-data layer over a container view (a FrameLayout). Each container
 * has one layer; with, attach and of all give it.
 */
public class LoadingOverlay {
    private static final Map<View, WeakReference<LoadingOverlay>> overlays = new WeakHashMap<>();
    private final ViewGroup container;
    private final FrameLayout layer;
    private final ProgressBar progress;
    private final TextView message;

    private LoadingOverlay(View container) {
        // The container must be a ViewGroup, or this cast throws ClassCastException.
        this.container = (ViewGroup) container;
        layer = new FrameLayout(container.getContext());
        // Keeps this overlay alive while its layer is in the container.
        layer.setTag(this);
        layer.setBackgroundColor(ContextCompat.getColor(container.getContext(), R.color.white));
        // A clickable layer takes the taps, so the views under it get none while it shows.
        layer.setClickable(true);
        progress = new ProgressBar(container.getContext());
        layer.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        message = new TextView(container.getContext());
        message.setTextColor(ContextCompat.getColor(container.getContext(), R.color.color_999999));
        layer.addView(message, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public static LoadingOverlay with(View container) {
        WeakReference<LoadingOverlay> ref = overlays.get(container);
        // Once the overlay has been collected, a new one is made and stored for the same
        // container.
        LoadingOverlay overlay = ref == null ? null : ref.get();
        if (overlay == null) {
            overlay = new LoadingOverlay(container);
            overlays.put(container, new WeakReference<>(overlay));
        }
        return overlay;
    }

    public static LoadingOverlay attach(View container) {
        return with(container);
    }

    public static LoadingOverlay of(View container) {
        return with(container);
    }

    public void show() {
        showLoading();
    }

    public void hide() {
        hideLoading();
    }

    public void showLoading() {
        showLayer(true, null, null);
    }

    public void hideLoading() {
        container.removeView(layer);
    }

    /**
     * Load failed: a tap on the layer runs retry.
     */
    public void fail(View.OnClickListener retry) {
        showLayer(false, container.getContext().getString(R.string.loading_overlay_fail), retry);
    }

    public void noData(View.OnClickListener retry) {
        showLayer(false, container.getContext().getString(R.string.loading_overlay_no_data), retry);
    }

    private void showLayer(boolean loading, String text, View.OnClickListener onClick) {
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        message.setVisibility(loading ? View.GONE : View.VISIBLE);
        // The loading state passes null text and no listener, which clears any message or retry
        // left from an earlier fail or noData.
        message.setText(text);
        layer.setOnClickListener(onClick);
        layer.setClickable(true);
        // A view can have only one parent, so the layer is added once and later calls only update
        // it.
        if (layer.getParent() == null) {
            container.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Keeps the layer above any children added to the container after it.
        layer.bringToFront();
    }
}
