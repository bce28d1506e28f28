/*
 * Stand-in for Android-PickerView's WheelView (com.contrarywind, not served by any registry here):
 * a vertical wheel of adapter items. The current item sits in the centre row between dividers;
 * dragging turns the wheel item by item (wrapping when cyclic) and the listener hears the item it
 * settles on.
 */
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {

    public enum DividerType {
        FILL, WRAP, CIRCLE, REC
    }

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private WheelAdapter adapter;
    private OnItemSelectedListener listener;
    private DividerType dividerType = DividerType.FILL;
    private String label;
    private boolean cyclic = true;
    private boolean centerLabel = true;
    private boolean alphaGradient;
    private boolean outTextSizeSet;
    private int visibleCount = 5;
    private float lineSpacingMultiplier = 1.6f;
    private int currentItem;
    private float downY;
    private float dragOffset;
    private int itemAtDown;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(0xFF2A2A2A);
        outPaint.setColor(0xFFA8A8A8);
        dividerPaint.setColor(0xFFD5D5D5);
        dividerPaint.setStyle(Paint.Style.STROKE);
        setTextSize(18f);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        currentItem = clamp(currentItem);
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = clamp(currentItem);
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    /** Size of the centre text, in dp. */
    public void setTextSize(float size) {
        centerPaint.setTextSize(size * density);
        if (!outTextSizeSet) {
            outPaint.setTextSize(size * density);
        }
        requestLayout();
        invalidate();
    }

    /** Size of the other rows' text, in dp. */
    public void setOutTextSize(float size) {
        outPaint.setTextSize(size * density);
        outTextSizeSet = true;
        invalidate();
    }

    public void setTextColorCenter(int color) {
        centerPaint.setColor(color);
        invalidate();
    }

    public void setTextColorOut(int color) {
        outPaint.setColor(color);
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    public void setDividerType(DividerType dividerType) {
        this.dividerType = dividerType;
        invalidate();
    }

    public void setItemsVisibleCount(int count) {
        // an odd count keeps one row in the centre
        this.visibleCount = count % 2 == 0 ? count + 1 : count;
        requestLayout();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        // Only a lower bound of 1 is kept, unlike the library, which also caps the multiplier at
        // 4.
        this.lineSpacingMultiplier = Math.max(1f, multiplier);
        requestLayout();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void isCenterLabel(boolean centerLabel) {
        this.centerLabel = centerLabel;
    }

    public void setAlphaGradient(boolean alphaGradient) {
        this.alphaGradient = alphaGradient;
    }

    private float itemHeight() {
        return centerPaint.getTextSize() * lineSpacingMultiplier;
    }

    private int clamp(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return Math.max(0, index);
        }
        if (cyclic) {
            return ((index % count) + count) % count;
        }
        return Math.max(0, Math.min(count - 1, index));
    }

    private String textAt(int index, boolean centre) {
        Object item = adapter.getItem(index);
        String text = item == null ? "" : item.toString();
        if (label != null && (centre || !centerLabel)) {
            text += label;
        }
        return text;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * visibleCount);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    /**
     * Rows are drawn flat at even spacing, unlike the library, which projects them onto a curved
     * wheel.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        float itemHeight = itemHeight();
        float centreY = getHeight() / 2f;
        float top = centreY - itemHeight / 2f;
        float bottom = centreY + itemHeight / 2f;
        float x = getWidth() / 2f;
        int half = visibleCount / 2;
        for (int row = -half - 1; row <= half + 1 && count > 0; row++) {
            int index = currentItem + row;
            if (!cyclic && (index < 0 || index >= count)) {
                continue;
            }
            index = clamp(index);
            float rowCentre = centreY + row * itemHeight + dragOffset;
            boolean centre = row == 0 && Math.abs(dragOffset) < itemHeight / 2f;
            Paint paint = centre ? centerPaint : outPaint;
            int alpha = 255;
            if (alphaGradient && !centre) {
                alpha = (int) (255 * Math.max(0.2f, 1f - Math.abs(rowCentre - centreY) / (getHeight() / 2f)));
            }
            paint.setAlpha(alpha);
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(textAt(index, centre), x, rowCentre - (fm.ascent + fm.descent) / 2f, paint);
            paint.setAlpha(255);
        }
        if (dividerPaint.getColor() == Color.TRANSPARENT) {
            return;
        }
        if (dividerType == DividerType.REC) {
            canvas.drawRect(dividerPaint.getStrokeWidth(), top, getWidth() - dividerPaint.getStrokeWidth(), bottom, dividerPaint);
        } else if (dividerType == DividerType.CIRCLE) {
            canvas.drawCircle(x, centreY, itemHeight / 2f, dividerPaint);
        } else {
            float inset = 0f;
            if (dividerType == DividerType.WRAP && count > 0) {
                inset = Math.max(0f, (getWidth() - centerPaint.measureText(textAt(currentItem, true))) / 2f - 8 * density);
            }
            canvas.drawLine(inset, top, getWidth() - inset, top, dividerPaint);
            canvas.drawLine(inset, bottom, getWidth() - inset, bottom, dividerPaint);
        }
    }

    /**
     * Dragging moves the wheel item by item and it snaps on release with no fling or settle
     * animation, unlike the library's inertial scrolling, and the listener is called at once from
     * the touch event rather than after the scroll stops.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getItemsCount() == 0) {
            return false;
        }
        float itemHeight = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                itemAtDown = currentItem;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float moved = event.getY() - downY;
                int steps = Math.round(moved / itemHeight);
                currentItem = clamp(itemAtDown - steps);
                dragOffset = moved - steps * itemHeight;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragOffset = 0f;
                invalidate();
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(event.getY() - downY) < itemHeight / 2f) {
                    // a tap on a row above or below the centre turns the wheel to it
                    int rows = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    currentItem = clamp(currentItem + rows);
                }
                if (listener != null && currentItem != itemAtDown) {
                    listener.onItemSelected(currentItem);
                }
                return true;
            default:
                return true;
        }
    }
}
