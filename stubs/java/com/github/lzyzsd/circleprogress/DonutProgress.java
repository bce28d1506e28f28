/*
 * Stand-in for circleprogress's DonutProgress (the served 1.1.0 lacks members the app calls): a
 * ring whose finished arc covers progress out of 100, starting at the starting degree, with a
 * text (by default the progress in percent) in the middle.
 */
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class DonutProgress extends View {

    private final Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;
    private final float max = 100f;
    private int startingDegree;
    private String text;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        finishedPaint.setStyle(Paint.Style.STROKE);
        finishedPaint.setColor(0xFF4286F5);
        finishedPaint.setStrokeWidth(4 * density);
        unfinishedPaint.setStyle(Paint.Style.STROKE);
        unfinishedPaint.setColor(0xFFCCCCCC);
        unfinishedPaint.setStrokeWidth(4 * density);
        textPaint.setColor(0xFF4286F5);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // Values are clamped to 0..100 in this stub, and max is fixed at 100 with no setter. The
        // library's DonutProgress instead wraps a progress above max to its remainder.
        this.progress = Math.max(0f, Math.min(max, progress));
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextSize(float textSize) {
        textPaint.setTextSize(textSize);
        invalidate();
    }

    public void setStartingDegree(int startingDegree) {
        this.startingDegree = startingDegree;
        invalidate();
    }

    public void setFinishedStrokeWidth(float width) {
        finishedPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setUnfinishedStrokeWidth(float width) {
        unfinishedPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setUnfinishedStrokeColor(int color) {
        unfinishedPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = Math.max(finishedPaint.getStrokeWidth(), unfinishedPaint.getStrokeWidth()) / 2f;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, 0, 360, false, unfinishedPaint);
        canvas.drawArc(bounds, startingDegree, progress / max * 360f, false, finishedPaint);
        String shown = text != null ? text : (int) progress + "%";
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        canvas.drawText(shown, getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2f, textPaint);
    }
}
