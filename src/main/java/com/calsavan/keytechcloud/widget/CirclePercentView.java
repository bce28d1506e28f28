/*
 * Draws a circular progress ring: a thin background circle, an arc that grows clockwise from the
 * bottom in proportion to a 0 to 100 value, and a text label centered in the ring. The view is
 * forced square from its width, the gradient is rebuilt on each size change, and the arc's
 * bounding rectangle is built on the first draw. The label is measured only in setPercentage, so
 * text set with setCenterText is centered correctly only after the next setPercentage call.
 */
package com.calsavan.keytechcloud.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.utils.DensityUtils;

public class CirclePercentView extends View {

    private RectF arcRect;

    private int bgColor;
    private int progressColor;
    private boolean useGradient;

    private int startColor;
    private int endColor;
    private int strokeWidth;
    private int arcStrokeWidth;

    private float textBaseline;
    private float textWidth;
    private int percentage;
    private String centerText = "0";

    private Paint textPaint;
    private Paint circlePaint;

    private LinearGradient gradient;

    public CirclePercentView(Context context) {
        super(context);
        initPaints();
    }

    public CirclePercentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Colors are read by position in the CirclePercentView styleable array, each falling back
        // to white. Only this constructor reads attributes and sets the stroke widths, so the
        // other two constructors leave colors and widths at 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CirclePercentView);
        bgColor = typedArray.getColor(0, getResources().getColor(R.color.white));
        progressColor = typedArray.getColor(3, getResources().getColor(R.color.white));

        useGradient = typedArray.getBoolean(2, false);
        startColor = typedArray.getColor(5, getResources().getColor(R.color.white));
        endColor = typedArray.getColor(1, getResources().getColor(R.color.white));
        typedArray.recycle();

        strokeWidth = DensityUtils.dip2px(1);
        arcStrokeWidth = DensityUtils.dip2px(5);
        initPaints();
    }

    public CirclePercentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is set to the measured width, so the view is a square of side width whatever
        // height the layout asked for.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A vertical gradient from startColor at the top edge to endColor at the bottom edge.
        // Colors changed later with the setters take effect only after the next size change.
        gradient = new LinearGradient(getWidth(), 0, getWidth(), getHeight(), startColor, endColor, Shader.TileMode.MIRROR);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int xY = getWidth() / 2;
        circlePaint.setShader(null);
        circlePaint.setStrokeWidth(strokeWidth);
        circlePaint.setColor(bgColor);
        // The radius is half the width minus half the arc stroke, so the circle sits on the arc's
        // center line: 200 px wide with a 15 px stroke gives a radius of 92.5.
        canvas.drawCircle(xY, xY, xY - arcStrokeWidth / 2f, circlePaint);
        if (null == arcRect) {
            // Inset by half the stroke on each side so the thick arc stays inside the view; built
            // from the width at the first draw and reused after that.
            arcRect = new RectF((float) arcStrokeWidth / 2, (float) arcStrokeWidth / 2, 2 * xY - arcStrokeWidth / 2f, 2 * xY - arcStrokeWidth / 2f);
        }
        if (useGradient) {
            circlePaint.setShader(gradient);
        } else {
            circlePaint.setColor(progressColor);
        }
        circlePaint.setStrokeWidth(arcStrokeWidth);
        // Starts at 90 degrees, the bottom, and sweeps clockwise 3.6 degrees per unit: 25 gives a
        // 90 degree quarter arc, and 100 a full ring.
        canvas.drawArc(arcRect, 90, percentage * 3.6f, false, circlePaint);
        Rect bounds = new Rect();
        textPaint.getTextBounds(centerText, 0, centerText.length(), bounds);
        // x centers the measured text width on the middle; y puts the baseline half the
        // text-bounds height below the vertical middle, so height 200 and bounds height 24 give
        // 112.
        canvas.drawText(centerText, (float) xY - textWidth / 2, ((float) getHeight() + bounds.height()) / 2, textPaint);
    }

    private void initPaints() {
        circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);
        circlePaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        textPaint.setTextSize(DensityUtils.dip2px(18));
        textPaint.setAntiAlias(true);
        // Takes progressColor as it is at the time of this call; later setProgressColor calls do
        // not recolor the text.
        textPaint.setColor(progressColor);
        textBaseline = measureBaseline(textPaint);
    }

    @Keep
    public void setPercentage(float percentage) {
        // The fraction is dropped, so 42.9 draws as 42.
        this.percentage = (int) percentage;
        textWidth = textPaint.measureText(centerText);
        invalidate();
    }

    public void setCenterText(String text) {
        centerText = text;
    }

    public int measureBaseline(Paint paint) {
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // ~x equals -x - 1, so this reduces to -ascent - 1 - (bottom - descent); ascent -20,
        // descent 5 and bottom 6 give 20 - 1 - 1 = 18.
        return ~fontMetricsInt.top - (~fontMetricsInt.top - ~fontMetricsInt.ascent) - (fontMetricsInt.bottom - fontMetricsInt.descent);
    }


    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

    public void setGradient(boolean useGradient) {
        this.useGradient = useGradient;
    }

    public Paint getmCirclePaint() {
        return circlePaint;
    }

    public void setmCirclePaint(Paint mCirclePaint) {
        this.circlePaint = mCirclePaint;
    }
}
