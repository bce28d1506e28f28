/*
 * Each selection callback lets the superclass blend the colour first and then sets the scale, so
 * size and colour change together.
 */
package com.calsavan.keytechcloud.widget;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * Tab title that blends its colour like ColorTransitionPagerTitleView and also grows from
 * minScale to full size as it becomes the selected tab.
 */
public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {
    private float minScale = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setScale(1.0f);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setScale(minScale);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // enterPercent runs from 0 to 1 as the title becomes selected. With minScale 0.75 and
        // enterPercent 0.4, the scale is 0.75 + 0.25 × 0.4 = 0.85.
        setScale(minScale + (1.0f - minScale) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // This mirrors onEnter: with minScale 0.75 and leavePercent 0.4, the scale is 1 − 0.25 ×
        // 0.4 = 0.9.
        setScale(1.0f + (minScale - 1.0f) * leavePercent);
    }

    private void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    public void setMinScale(float minScale) {
        // A new value takes effect at the next selection callback; the current scale is left as it
        // is.
        this.minScale = minScale;
    }
}
