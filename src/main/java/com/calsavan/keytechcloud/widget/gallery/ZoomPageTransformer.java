/*
 * Scales and fades ViewPager pages by their offset from center, so the centered page is full size
 * and opaque while its neighbours shrink toward 0.85 scale and fade toward edgeAlpha. The default
 * edgeAlpha of 1 leaves opacity unchanged, so pages only zoom.
 */
package com.calsavan.keytechcloud.widget.gallery;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 让两边的图放大和缩小
 * 并设置两边图的透明度
 * 当设置两边的面透明度大于0时，看起来就和ViewPager实现的画廊效果一样了
 */
public class ZoomPageTransformer implements ViewPager.PageTransformer {
    private float edgeAlpha=1f;
    private static final float MIN_SCALE = 0.85f;
    private static final float MAX_SCALE = 1.0f;

    public ZoomPageTransformer() {
    }
    public ZoomPageTransformer( float edgeAlpha) {
        this.edgeAlpha=edgeAlpha;
    }

    @Override
    public void transformPage(View view, float position) {
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setScaleY(MIN_SCALE);
            view.setScaleX(MIN_SCALE);
            view.setAlpha(edgeAlpha);
        } else if (position < 1) { // [-1,1)
            // Scale is linear in distance from center: position 0.5 gives 0.85 + 0.15 × 0.5 =
            // 0.925.
            float scaleFactor = MIN_SCALE
                    + (MAX_SCALE - MIN_SCALE)
                    * (1.0f - Math.abs(position));
            // With edgeAlpha 0.4 at position 0.5, alpha is 0.4 + 0.6 × 0.5 = 0.7.
            float alpha=edgeAlpha+(1f-edgeAlpha)*(1f-Math.abs(position));
            if (position > 0) {
                view.setTranslationX(-scaleFactor);
            } else if (position < 0) {
                view.setTranslationX(scaleFactor);
            }
            view.setScaleY(scaleFactor);
            view.setScaleX(scaleFactor);
            view.setAlpha(alpha);
        } else {
            // This page is way off-screen to the right.
            view.setScaleY(MIN_SCALE);
            view.setScaleX(MIN_SCALE);
            view.setAlpha(edgeAlpha);
        }
    }
}
