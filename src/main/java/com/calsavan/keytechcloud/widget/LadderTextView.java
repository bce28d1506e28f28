package com.calsavan.keytechcloud.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A tab label drawn on a trapezoid (a ladder: wide at the bottom, narrow at the top). The fill
 * colour is given by setBackground(int); a colour background from the layout is taken as the
 * first fill.
 */
public class LadderTextView extends AppCompatTextView {
    private final Paint ladderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path ladderPath = new Path();

    public LadderTextView(Context context) {
        this(context, null);
    }

    public LadderTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public LadderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ladderPaint.setStyle(Paint.Style.FILL);
        ladderPaint.setColor(0xFFFFFFFF);
        if (getBackground() instanceof ColorDrawable) {
            ladderPaint.setColor(((ColorDrawable) getBackground()).getColor());
            super.setBackground(null);
        }
    }

    /** Fill colour of the trapezoid. */
    public void setBackground(int color) {
        ladderPaint.setColor(color);
        invalidate();
    }

    public void setLadderTextColor(int color) {
        setTextColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), slant = h / 2;
        ladderPath.reset();
        ladderPath.moveTo(0, h);
        ladderPath.lineTo(slant, 0);
        ladderPath.lineTo(w - slant, 0);
        ladderPath.lineTo(w, h);
        ladderPath.close();
        canvas.drawPath(ladderPath, ladderPaint);
        super.onDraw(canvas);
    }
}
