/*
 * Draws one rounded bar per ViewPager page and follows the pager through a page-change listener.
 * setViewPager and updateIndicator set the page count and the current page, while onPageSelected
 * and setCurrentItem move the highlight. onMeasure sizes the row from the count, and onDraw places
 * the bars left to right, starting from the left padding.
 */
package com.calsavan.keytechcloud.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.calsavan.keytechcloud.utils.DensityUtils;

/**
 * Page indicator of a ViewPager: one rounded bar per page in a row, the current page's bar longer
 * and coloured, the others short and grey.
 */
public class RoundCornerIndicator extends View implements PageIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * These are pixel sizes from DensityUtils.dp2px of 14, 6, 4 and 5, set once in the
     * constructor.
     */
    private final int itemWidth, selectedWidth, itemHeight, gap;
    private final int normalColor = Color.parseColor("#D5D5D5");
    private final int selectedColor = Color.parseColor("#4681F7");
    private ViewPager viewPager;
    private int pageCount;
    private int currentItem;

    public RoundCornerIndicator(Context context) {
        this(context, null);
    }

    public RoundCornerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemWidth = DensityUtils.dp2px(context, 6);
        selectedWidth = DensityUtils.dp2px(context, 14);
        itemHeight = DensityUtils.dp2px(context, 4);
        gap = DensityUtils.dp2px(context, 5);
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Unhooks the old pager so its page changes no longer move this indicator.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        view.addOnPageChangeListener(this);
        // A pager with no adapter gives a count of 0, so nothing is drawn and the measured width
        // is 0.
        updateIndicator(view, view.getAdapter() == null ? 0 : view.getAdapter().getCount());
    }

    @Override
    public void setCurrentItem(int item) {
        if (viewPager != null) {
            viewPager.setCurrentItem(item);
        }
        // currentItem is also set here, so the highlight moves even when no pager is bound.
        currentItem = item;
        invalidate();
    }

    @Override
    public void updateIndicator(ViewPager viewPager, int pageCount) {
        this.pageCount = pageCount;
        currentItem = viewPager.getCurrentItem();
        // The width depends on pageCount, so the view needs a new layout and not only a redraw.
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentItem = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The current bar is selectedWidth wide, and each other bar adds itemWidth plus one gap.
        // With 4 pages: 14 + 3 × (6 + 5) = 47 dp, before padding.
        int width = pageCount == 0 ? 0 : selectedWidth + (pageCount - 1) * (itemWidth + gap);
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(itemHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        // Bars are centred vertically in whatever height the view is given.
        float top = (getHeight() - itemHeight) / 2f;
        for (int i = 0; i < pageCount; i++) {
            int width = i == currentItem ? selectedWidth : itemWidth;
            paint.setColor(i == currentItem ? selectedColor : normalColor);
            rect.set(left, top, left + width, top + itemHeight);
            // A radius of half the height makes both ends of each bar fully round.
            canvas.drawRoundRect(rect, itemHeight / 2f, itemHeight / 2f, paint);
            left += width + gap;
        }
    }
}
