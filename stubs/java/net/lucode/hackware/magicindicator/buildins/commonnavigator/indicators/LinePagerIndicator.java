/*
 * Stand-in for MagicIndicator (not served by any registry here): a line under the current title
 * that slides towards the next one as the pager scrolls. MODE_MATCH_EDGE spans the title,
 * MODE_WRAP_CONTENT its text, MODE_EXACTLY the set line width.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<View> titleViews = new ArrayList<>();
    private List<Integer> colors = new ArrayList<>();
    private int mode = MODE_MATCH_EDGE;
    private float lineWidth;
    private float lineHeight;
    private int position;
    private float offset;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = UIUtil.dip2px(context, 3);
        lineWidth = UIUtil.dip2px(context, 10);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Any int is accepted, and an unknown mode draws like MODE_MATCH_EDGE; MagicIndicator's
     * setMode throws IllegalArgumentException for modes other than the three constants.
     */
    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
        invalidate();
    }

    @Override
    public void onTitleViewsProvided(List<View> titleViews) {
        this.titleViews = titleViews;
        invalidate();
    }

    /** Left and right edge of the line under title index. */
    private float[] lineBounds(int index) {
        View title = titleViews.get(index);
        float left = title.getLeft();
        float right = title.getRight();
        float centre = (left + right) / 2f;
        if (mode == MODE_EXACTLY) {
            return new float[]{centre - lineWidth / 2f, centre + lineWidth / 2f};
        }
        if (mode == MODE_WRAP_CONTENT) {
            float width = title instanceof TextView
                    ? ((TextView) title).getPaint().measureText(((TextView) title).getText().toString())
                    : title.getWidth() - title.getPaddingLeft() - title.getPaddingRight();
            return new float[]{centre - width / 2f, centre + width / 2f};
        }
        return new float[]{left, right};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (position < 0 || position >= titleViews.size()) {
            return;
        }
        float[] current = lineBounds(position);
        float[] next = position + 1 < titleViews.size() ? lineBounds(position + 1) : current;
        float left = current[0] + (next[0] - current[0]) * offset;
        float right = current[1] + (next[1] - current[1]) * offset;
        // Each title gets its one listed colour with no blending during a scroll, whereas
        // MagicIndicator blends the current and next colours by positionOffset.
        paint.setColor(colors.isEmpty() ? 0xFF000000 : colors.get(position % colors.size()));
        canvas.drawRect(left, getHeight() - lineHeight, right, getHeight(), paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        this.offset = 0f;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
