/*
 * Replaces any height spec that is not EXACTLY with an exact one before ViewPager measures,
 * measuring each child page with unbounded height.
 */
package com.calsavan.keytechcloud.widget.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The ViewPager of BannerViewPager. Unlike a plain ViewPager it honours wrap_content: its height
 * is then that of its tallest page.
 */
public class ViewPager4Banner extends ViewPager {

    public ViewPager4Banner(Context context) {
        super(context);
    }

    public ViewPager4Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            // Only pages the pager has already added as children count; pages 120 and 180 pixels
            // tall give 180.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            // With no children, the height becomes 0.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
