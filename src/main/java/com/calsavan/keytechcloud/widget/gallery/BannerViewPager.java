/*
 * Shows a list of RiskDetailBannerBean items as an endlessly paging banner, with optional zoom,
 * page indicators, tap detection and timed auto-advance. The caller builds it in a fixed order.
 * setupBanners or setupBannersWithZoom inflates the pager layout and installs the adapter. The
 * styling and indicator methods then act on those inflated views, and attach adds the whole layout
 * to this view. The pager starts at a large item number, and each pager position is reduced modulo
 * the banner count into currentIndex. onPageSelected, the auto scroller and the touch handler all
 * share currentIndex, and indicator backgrounds and text colors are repainted from it on page
 * changes.
 */
package com.calsavan.keytechcloud.widget.gallery;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.entity.RiskDetailBannerBean;

import java.util.List;

public class BannerViewPager extends ConstraintLayout implements View.OnTouchListener, ViewPager.OnPageChangeListener {

    private View indicatorView;
    private LinearLayout indicatorLayout;
    /**
     * These stay null until setupBanners or setupBannersWithZoom runs; the styling, indicator and
     * auto-scroll methods dereference them, so calling those methods first throws
     * NullPointerException.
     */
    private ViewPager4Banner viewPager;
    private BaseBannerPagerAdapter adapter;

    // Banner
    private List<RiskDetailBannerBean> banners;
    /**
     * Banner index from 0 to banners.size()-1, derived from the pager position by modulo and
     * passed to both listeners.
     */
    private int currentIndex = 0;
    /**
     * Initial pager item, read once during setup, so setStartCurrentIndex must come before it.
     * With 3 banners, 2000 % 3 = 2, so the first banner shown is index 2.
     */
    private int startIndex=2000;
    private long lastTouchTime = 0;
    private long lastClickTime = 0;
    /**
     * X coordinates of the last press and release, compared in onTouch to tell a tap from a swipe.
     */
    private float downX = 0, upX = 0;

    // Indicator
    private TextView[] indicators;

    // Autoscroll
    private Handler handler = null;
    private AutoScroller autoScroller = null;
    /**
     * The posted delay is this value times 1000 milliseconds.
     */
    private int intervalSeconds = 5000;

    // Style
    private int selectedIndicatorRes = R.mipmap.ic_search_del;
    private int normalIndicatorRes = R.mipmap.ic_risk_close;
    private int selectedTextColorRes = R.color.black;
    private int normalTextColorRes = R.color.black;

    // Check
    private boolean indicatorsEnabled = false;
    //Listener
    private OnBannerClickListener clickListener;
    private OnBannerChangeListener changeListener;

    /**
     * Taken from the constructor's context by cast, so a context that is not an Activity throws
     * ClassCastException; it is used for inflation, resources and density.
     */
    private Activity activity;

    public BannerViewPager(Context context) {
        super(context);
    activity = (Activity) context;
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
    }

    public BannerViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activity = (Activity) context;
    }

    /**
     * Set the OnBannerClickListener.
     *
     * @param listener
     * @return
     */
    public BannerViewPager setOnBannerClickListener(OnBannerClickListener listener) {
        clickListener = listener;
        return this;
    }

    /** 设置切换监听器 */
    public BannerViewPager setOnBannerChangeListener(OnBannerChangeListener listener) {
        changeListener = listener;
        return this;
    }
    /**
     * Set the banners to show. Required!
     *
     * @param banners
     * @return
     */
    public BannerViewPager setupBanners(List<RiskDetailBannerBean> banners, boolean bannerZoom,PagerAdapter adapter) {
        // The list is held by reference, and the modulo and indicator code read its size each time
        // they run.
        this.banners = banners;

        // 用LayoutInflater加载Pager的布局文件
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        indicatorView = LayoutInflater.from(activity).inflate(R.layout.view_pager_indicator, null);
        viewPager = (ViewPager4Banner) indicatorView.findViewById(R.id.viewPager);
        indicatorLayout = (LinearLayout) indicatorView.findViewById(R.id.lineIndicator);
        // An empty list makes this modulo throw ArithmeticException.
        currentIndex = startIndex % this.banners.size();
        // An adapter not derived from BaseBannerPagerAdapter fails this cast with
        // ClassCastException.
        this.adapter=(BaseBannerPagerAdapter)adapter;
        viewPager.setAdapter(this.adapter);
        if (bannerZoom){
            viewPager.setPageTransformer(true, new ZoomPageTransformer());
        }

        // Starting at startIndex rather than 0 leaves room to swipe backward as well as forward
        // within the adapter's large count.
        viewPager.setCurrentItem(startIndex);
        // Keeps two pages on each side of the current one instantiated.
        viewPager.setOffscreenPageLimit(2);

        // The touch listener only observes, because onTouch returns false, so the pager still
        // handles swipes.
        viewPager.setOnTouchListener(this);
        viewPager.addOnPageChangeListener(this);

        return this;
    }
    /**
     * Same as setupBanners, except that the zoom transformer receives alpha as the opacity of
     * off-center pages.
     */
    public BannerViewPager setupBannersWithZoom(List<RiskDetailBannerBean> banners, boolean bannerZoom,float alpha,PagerAdapter adapter) {
        this.banners = banners;

        // 用LayoutInflater加载Pager的布局文件
        LayoutInflater inflater = (LayoutInflater) activity

                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        indicatorView =  LayoutInflater.from(activity).inflate(R.layout.view_pager_indicator, null);
        viewPager = (ViewPager4Banner) indicatorView.findViewById(R.id.viewPager);
        indicatorLayout = (LinearLayout) indicatorView.findViewById(R.id.lineIndicator);
        currentIndex = startIndex % this.banners.size();
        this.adapter=(BaseBannerPagerAdapter)adapter;
        viewPager.setAdapter(this.adapter);
        if (bannerZoom){
            viewPager.setPageTransformer(true, new ZoomPageTransformer(alpha));
        }

        viewPager.setCurrentItem(startIndex);
        viewPager.setOffscreenPageLimit(2);

        viewPager.setOnTouchListener(this);
        viewPager.addOnPageChangeListener(this);

        return this;
    }
    /**
     * Picks a height for a measure spec. EXACTLY returns the spec size. AT_MOST returns the
     * content's measured height capped by the spec size, so AT_MOST 300 with content 420 gives
     * 300. Any other mode returns the measured height alone, or 0 for null content.
     */
    private int resolveHeight(int measureSpec, View content) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            // 当前LayoutParams的设置是按照指定的值或match_parent，不调用onMeasure计算
            return size;
        } else {
            int height = content != null ? content.getMeasuredHeight() : 0;
            if (mode == MeasureSpec.AT_MOST) {
                // 当前LayoutParams的设置是wrap_content，按照系统计算出的值（如果超过了最大值则取最大值）
                return Math.min(height, size);
            } else {
                return height;
            }
        }
    }

    /**
     * 设置单个页面的占位图
     *
     * @param resId
     * @return
     */
    public BannerViewPager setPlaceholderRes(int resId) {
        // Forwards to the adapter, so setup must run first.
        adapter.setPlaceholderRes(resId);
        return this;
    }

    /**
     * 设置新图下载失败后显示的图片
     * @param resId
     * @return
     */
    public BannerViewPager setFallbackRes(int resId) {
        adapter.setFallbackRes(resId);
        return this;
    }

    /**
     * 设置图片之间的距离和两边距离
     * @param pageMargin
     * @param sideMargin
     * @return
     */
    public BannerViewPager setPageSpacing(int pageMargin, int sideMargin){
        // Both values are in dp and are converted. sideMargin becomes the left and right layout
        // margins, and the pager's layout params are replaced with match_parent width and
        // wrap_content height.
        viewPager.setPageMargin(dpToPx(pageMargin));
        ConstraintLayout.LayoutParams linearParams = new ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        linearParams.setMargins(dpToPx(sideMargin),0,dpToPx(sideMargin),0);
        viewPager.setLayoutParams(linearParams);
        return this;
    }
    /**
     * Create round indicators for every banner with radius in dp.
     *
     * @param radius
     * @return
     */
    public BannerViewPager createIndicators(int radius) {
        // Builds one square view per banner, radius dp on each side, with half that as its left
        // and right margins. Only the view at currentIndex gets the selected background, and each
        // call appends its views to indicatorLayout.
        indicatorsEnabled = true;
        indicators = new TextView[banners.size()];
        for (int i = 0; i < banners.size(); ++i) {
            TextView indicator = new TextView(activity);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dpToPx(radius), dpToPx(radius));

            // Example: radius 10 at density 2 gives a 20 px square with 10 px margins on each
            // side.
            layoutParams.setMargins(dpToPx(radius) / 2, 0, dpToPx(radius) / 2, 0);
            indicator.setLayoutParams(layoutParams);
            if (i == currentIndex)
                indicator.setBackgroundResource(selectedIndicatorRes);
            else
                indicator.setBackgroundResource(normalIndicatorRes);

            indicators[i] = indicator;
            indicatorLayout.addView(indicator);
        }

        return this;
    }

    /**
     * Create round indicators with custom drawables for every banner with radius in dp.
     *
     * @param radius
     * @param circleResIdSelected
     * @param circleResIdUnselected
     * @return
     */
    public BannerViewPager createIndicatorsWithRes(int radius, int circleResIdSelected, int circleResIdUnselected) {
        indicatorsEnabled = true;
        // The drawables are stored in the shared style fields, so later page changes repaint with
        // them too.
        selectedIndicatorRes = circleResIdSelected;
        normalIndicatorRes = circleResIdUnselected;

        indicators = new TextView[banners.size()];
        for (int i = 0; i < banners.size(); ++i) {
            TextView indicator = new TextView(activity);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dpToPx(radius), dpToPx(radius));
            layoutParams.setMargins(dpToPx(radius) / 2, 0, dpToPx(radius) / 2, 0);
            indicator.setLayoutParams(layoutParams);
            indicator.setGravity(Gravity.CENTER);
            indicator.setSingleLine();
            // setTextSize uses sp, and the integer division gives radius 15 a text size of 7.
            indicator.setTextSize(radius / 2);
            if (i == currentIndex) {
                indicator.setBackgroundResource(selectedIndicatorRes);
            } else {
                indicator.setBackgroundResource(normalIndicatorRes);
            }

            indicators[i] = indicator;
            indicatorLayout.addView(indicator);
        }

        return this;
    }

    /**
     * Create numbered indicators with custom drawables, text color (default black) for every banner with radius in dp.
     *
     * @param itemSpacing
     * @param radius
     * @param circleResIdSelected
     * @param circleResIdUnselected
     * @param textColorResIdSelected
     * @param textColorResIdUnselected
     * @return
     */
    public BannerViewPager createNumberedIndicators(int itemSpacing, int radius, int circleResIdSelected, int circleResIdUnselected, int textColorResIdSelected, int textColorResIdUnselected) {
        indicatorsEnabled = true;
        selectedIndicatorRes = circleResIdSelected;
        normalIndicatorRes = circleResIdUnselected;
        selectedTextColorRes = textColorResIdSelected;
        normalTextColorRes = textColorResIdUnselected;

        indicators = new TextView[banners.size()];
        for (int i = 0; i < banners.size(); ++i) {
            final TextView indicator = new TextView(activity);
            // Labels are 1-based.
            indicator.setText("" + (i + 1));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dpToPx(radius), dpToPx(radius));
            // Here the spacing comes from itemSpacing, while the size still comes from radius.
            layoutParams.setMargins(dpToPx(itemSpacing) / 2, 0, dpToPx(itemSpacing) / 2, 0);
            indicator.setLayoutParams(layoutParams);
            indicator.setGravity(Gravity.CENTER);
            indicator.setSingleLine();
            indicator.setTextSize(radius / 2);
            if (i == currentIndex) {
                indicator.setBackgroundResource(selectedIndicatorRes);
            } else {
                indicator.setBackgroundResource(normalIndicatorRes);
            }

            indicators[i] = indicator;
            indicatorLayout.addView(indicator);
        }

        return this;
    }

    /**
     * 设置指示器和底边的距离
     * 可以使指示器显示在页面上方， 也可以和底边有一定距离
     *
     * @param bottomPadding
     * @return
     */
    public BannerViewPager setIndicatorBottomPadding(int bottomPadding) {
        // Bottom padding in dp raises the indicator row above the bottom edge.
        indicatorLayout.setPadding(0, 0, 0, dpToPx(bottomPadding));
        return this;
    }

    /**
     * 把指示器添加进去，
     * 需要放在创建指示器后
     * @return
     */
    public BannerViewPager attach() {
        // Calling this twice adds a view that already has a parent, which ViewGroup rejects with
        // IllegalStateException.
        addView(indicatorView);
        return this;
    }

    /**
     * Start the auto scroller with a time interval.
     *
     * @param interval
     * @return
     */
    public BannerViewPager startAutoScroll(int interval) {
        intervalSeconds = interval;
        // The Handler and AutoScroller are created once and reused, so later calls only update the
        // interval and restart a stopped scroller. The Handler binds to the calling thread's
        // Looper, so call this on the main thread.
        if (handler == null) {
            handler = new Handler();
        }
        if (autoScroller == null) {
            autoScroller = new AutoScroller();
        }
        autoScroller.start();

        return this;
    }

    /**
     * Stop the auto scroller.
     */
    public void stopAutoScroll() {
        // Does nothing if auto scroll was never started.
        if (autoScroller != null) {
            autoScroller.stop();
        }
    }

    // onTouch
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without a click listener, presses are not tracked at all.
        if (clickListener == null) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                upX = event.getX();
                // A release within 50 px horizontally of the press counts as a tap: down 100 and
                // up 130 gives 30 and fires, while up 160 gives 60 and does not. Vertical movement
                // is ignored.
                if (upX - downX < 50 && upX - downX > -50 ) {
                    clickListener.onBannerClick(currentIndex);
                }
                break;
            default:
                break;
        }

        // Returning false lets the ViewPager consume the same events for swiping.
        return false;
    }

    private class AutoScroller implements Runnable {
        /**
         * Guards start and stop so that at most one callback is pending.
         */
        boolean running = false;

        @Override
        public void run() {
            if (running) {
                // Advances one item forward; with the adapter's large count this does not wrap
                // back to 0.
                int index = viewPager.getCurrentItem() + 1;
                viewPager.setCurrentItem(index);

                // 切换指示器
                currentIndex = index % banners.size();
                setImageBackground(currentIndex);
                // Reposts itself, so the cycle continues until stop removes the pending callback.
                handler.postDelayed(this, intervalSeconds * 1000);
            }
        }

        public void start() {
            if (!running) {
                running = true;
                // Clears any earlier post before scheduling, so the delay counts from now.
                handler.removeCallbacks(this);
                handler.postDelayed(this, intervalSeconds * 1000);
            }
        }

        public void stop() {
            if (running) {
                handler.removeCallbacks(this);
                running = false;
            }
        }
    }

    public interface OnBannerClickListener {

        void onBannerClick(int position);
    }

    public interface OnBannerChangeListener {

        void onBannerChangeClick(int position);
    }

    // DP to PX
    public int dpToPx(float dp) {
        float density = activity.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 5 dp at density 1.5 is 7.5 + 0.5 = 8 px.
        return (int) (dp * density + 0.5f);
    }

    // onPageScrolled
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    // onPageSelected
    @Override
    public void onPageSelected(int position) {
        // Position 2001 with 3 banners gives 2001 % 3 = 0.
        currentIndex = position % banners.size();
        setImageBackground(currentIndex);

        // Change listener
        if (changeListener != null) changeListener.onBannerChangeClick(currentIndex);
    }

    // onPageScrollStateChanged
    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    // 切换指示器
    private void setImageBackground(int index) {
        // The indicator array exists only after a create indicators call, which also sets this
        // flag.
        if (indicatorsEnabled) {
            for (int i = 0; i < indicators.length; i++) {
                if (i == index) {
                    indicators[i].setBackgroundResource(selectedIndicatorRes);
                    // Text color matters only for numbered indicators; the round ones have no
                    // text, so only their background visibly changes.
                    indicators[i].setTextColor(activity.getResources().getColor(selectedTextColorRes));
                } else {
                    indicators[i].setBackgroundResource(normalIndicatorRes);
                    indicators[i].setTextColor(activity.getResources().getColor(normalTextColorRes));
                }
            }
        }
    }
    public void setStartCurrentIndex(int startCurrent){
        // Takes effect only if called before setupBanners, which reads startIndex once for the
        // initial item and currentIndex.
        this.startIndex=startCurrent;
    }

}
