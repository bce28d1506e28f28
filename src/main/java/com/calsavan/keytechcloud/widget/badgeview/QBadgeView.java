/*
 * Keeps the number, colours, gravity, padding and offsets as fields. Every setter stores its
 * value, calls invalidate and returns this, and onDraw works out the badge rectangle from these
 * fields on each pass. bindTarget wraps the target so the badge fills the wrapper at the target's
 * size, which makes gravity and offsets count from the target's edges.
 */
package com.calsavan.keytechcloud.widget.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calsavan.keytechcloud.utils.DensityUtils;

/**
 * Draws a rounded badge with a number (over 99 shows "99+", 0 shows nothing) in a corner of the
 * target it is bound to. Binding puts the target and the badge together in a FrameLayout that takes
 * the target's place in its parent.
 */
public class QBadgeView extends View implements Badge {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF badgeRect = new RectF();
    private int badgeNumber;
    /**
     * onDraw resolves END against the layout direction, so in left-to-right layouts the default is
     * the top right.
     */
    private int gravity = Gravity.TOP | Gravity.END;
    private float padding;
    private float offsetX;
    private float offsetY;
    private OnDragStateChangedListener dragStateChangedListener;

    public QBadgeView(Context context) {
        super(context);
        backgroundPaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DensityUtils.sp2px(context, 11));
        padding = DensityUtils.dp2px(context, 4);
        offsetX = offsetY = DensityUtils.dp2px(context, 1);
    }

    @Override
    public Badge bindTarget(View targetView) {
        // The target must already sit in a ViewGroup; with no parent, indexOfChild throws a
        // NullPointerException.
        ViewGroup parent = (ViewGroup) targetView.getParent();
        int index = parent.indexOfChild(targetView);
        ViewGroup.LayoutParams params = targetView.getLayoutParams();
        parent.removeView(targetView);
        FrameLayout container = new FrameLayout(getContext());
        // The wrapper takes the target's index and layout params, so it sits where the target was.
        parent.addView(container, index, params);
        container.addView(targetView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The badge is added after the target, so it is drawn over it.
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    /**
     * Takes no room of its own, so the container keeps the target's size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
    }

    @Override
    public Badge setBadgeNumber(int badgeNumber) {
        // Negative numbers become 0, which draws no badge.
        this.badgeNumber = Math.max(badgeNumber, 0);
        invalidate();
        return this;
    }

    @Override
    public int getBadgeNumber() {
        return badgeNumber;
    }

    private String getBadgeText() {
        if (badgeNumber == 0) return "";
        // For example, 7 gives "7" and 100 gives "99+".
        return badgeNumber > 99 ? "99+" : String.valueOf(badgeNumber);
    }

    @Override
    public Badge setBadgeTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isDpValue) {
        textPaint.setTextSize(isDpValue ? DensityUtils.dp2px(getContext(), size) : size);
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgePadding(float padding, boolean isDpValue) {
        this.padding = isDpValue ? DensityUtils.dp2px(getContext(), padding) : padding;
        invalidate();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = isDpValue ? DensityUtils.dp2px(getContext(), offsetX) : offsetX;
        this.offsetY = isDpValue ? DensityUtils.dp2px(getContext(), offsetY) : offsetY;
        invalidate();
        return this;
    }

    @Override
    public Badge setOnDragStateChangedListener(OnDragStateChangedListener listener) {
        this.dragStateChangedListener = listener;
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = getBadgeText();
        if (text.isEmpty()) return;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // The height is the text's ascent-to-descent height plus padding above and below.
        float height = fm.descent - fm.ascent + padding * 2;
        // The width is at least the height, so one digit gives a circle and longer text gives a
        // pill.
        float width = Math.max(height, textPaint.measureText(text) + padding * 2);
        // getAbsoluteGravity turns START and END into LEFT or RIGHT for the layout direction. Any
        // other horizontal value, such as CENTER_HORIZONTAL, centres the badge.
        int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        float left = horizontal == Gravity.LEFT ? offsetX
                : horizontal == Gravity.RIGHT ? getWidth() - offsetX - width : (getWidth() - width) / 2;
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        float top = vertical == Gravity.TOP ? offsetY
                : vertical == Gravity.BOTTOM ? getHeight() - offsetY - height : (getHeight() - height) / 2;
        badgeRect.set(left, top, left + width, top + height);
        canvas.drawRoundRect(badgeRect, height / 2, height / 2, backgroundPaint);
        // With Align.CENTER, the text's middle sits on centerX. Ascent is negative, so subtracting
        // the mean of ascent and descent from centerY puts the baseline where the glyphs are
        // centred vertically.
        canvas.drawText(text, badgeRect.centerX(), badgeRect.centerY() - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
