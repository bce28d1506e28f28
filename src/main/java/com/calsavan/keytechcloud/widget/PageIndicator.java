/*
 * Contract for a ViewPager page indicator that also receives page-change events.
 */
package com.calsavan.keytechcloud.widget;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager view);
    void setCurrentItem(int item);
    void updateIndicator(ViewPager viewPager, int pageCount);
}
