/*
 * Stand-in for MagicIndicator (not served by any registry here): the mark a CommonNavigator draws
 * under its current title.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** The navigator's title views, in order; the indicator reads their bounds when drawing. */
    void onTitleViewsProvided(List<View> titleViews);
}
