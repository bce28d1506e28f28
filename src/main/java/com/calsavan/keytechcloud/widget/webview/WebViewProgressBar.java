/*
 * Draws a horizontal bar whose length is a percentage of the view's width. setProgress stores the
 * value and invalidates the view, and onDraw redraws a strip STROKE_WIDTH pixels high.
 */
package com.calsavan.keytechcloud.widget.webview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.calsavan.keytechcloud.R;

/**
 * <p>描述：自定义水平进度条</p>
 */
public class WebViewProgressBar extends View {

    private static final int STROKE_WIDTH = 5;
    private static final int[] PROGRESS_COLORS = {0xFF7AD237, 0xFF8AC14A, 0x35B056};

    private Paint paint;
    /**
     * Starts at 1, so a thin sliver shows before the first update. On a 1080-pixel-wide view that
     * is 10 pixels.
     */
    private int progress = 1;

    public WebViewProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    public WebViewProgressBar(Context context) {
        // Every constructor leads to the three-argument one, so initPaint always runs.
        this(context, null);
    }

    public WebViewProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initPaint(Context context) {
        this.paint = new Paint(Paint.DITHER_FLAG);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(STROKE_WIDTH);
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        this.paint.setColor(context.getResources().getColor(R.color.color_cc4a90e2));
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Multiplying before dividing keeps integer precision. With width 1080 and progress 45 the
        // bar ends at 486 pixels. Values above 100 extend past the view's width.
        canvas.drawRect(0, 0, getWidth() * progress / 100, STROKE_WIDTH, paint);
    }
}
