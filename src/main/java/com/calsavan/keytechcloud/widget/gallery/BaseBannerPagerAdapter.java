/*
 * Provides the endless-paging base for the banner pager. Its very large fixed count lets
 * BannerViewPager start far from position 0 and map each position to a banner by modulo, while
 * identity matching and view removal handle the page lifecycle. It also holds the placeholder and
 * fallback image resources that BannerViewPager forwards to it.
 */
package com.calsavan.keytechcloud.widget.gallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.entity.RiskDetailBannerBean;

import java.util.List;

/**
 * Base banner adapter with only required methods
 */
public class BaseBannerPagerAdapter extends PagerAdapter {
    //Definition
    private Context context;
    //Configuration
    private int placeholderRes = R.mipmap.ic_launcher;

    private int fallbackRes = -1;
    private List<RiskDetailBannerBean> banners;

    /**
     * 设置占位图,展示用的图片之前的占位图
     * @param res
     */
    public void setPlaceholderRes(int res) {
        placeholderRes = res;
    }

    /**
     * 设置新图下载失败后显示的图片
     * @param res
     */
    public void setFallbackRes(int res){
        fallbackRes = res;
    }
    /**
     * 获取新图下载失败后显示的图片
     * @return
     */
    public int getFallbackRes(){
        return fallbackRes;
    }

    @Override
    public int getCount() {
        // With a start of 2000, 500000 positions allow about 498000 forward advances before the
        // end is reached.
        return 500000;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison means the object kept for each page must be the page view itself.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
