/*
 * Draws a horizontal bar: a grey rounded rectangle filling the view, with a rounded progress
 * rectangle on top whose width is the view width times a fraction and whose fill is a gradient
 * between two theme colors. setPercentage and onSizeChanged share the width, height and last
 * fraction, so the bar can be set before layout and is rebuilt whenever the size changes.
 */
package com.calsavan.keytechcloud.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.utils.DensityUtils;

public class AlarmTypeView extends View {

    private int width;
    private int height;

    private Paint backgroundPaint;
    private Paint progressPaint;

    private RectF backgroundRect;
    private RectF progressRect;

    private int cornerRadius;

    /**
     * A fraction of the width, not 0 to 100: 0.4 on a 300 px wide view gives a 120 px bar.
     */
    private float percentage;


    public AlarmTypeView(Context context) {
        this(context, null);
    }

    public AlarmTypeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlarmTypeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaints();
    }

    private void initPaints() {
        // A 6 dp corner radius, used for both the background and the progress rectangle.
        cornerRadius = DensityUtils.dip2px(6f);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_d8d8d8));
        backgroundPaint.setAntiAlias(true);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
        backgroundRect = new RectF(0, 0, width, height);
        // Applies the last percentage set, before layout (width still 0) or at the old size.
        setPercentage(percentage);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, backgroundPaint);
        // No progress rectangle exists until setPercentage has run with a non-zero width, so until
        // then only the background is drawn.
        if (progressRect == null) {
            return;
        }
        canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, progressPaint);
    }

    public void setPercentage(float percentage) {
        // The value is kept for onSizeChanged. Before the first layout the width is 0, so it is
        // only applied from there.
        this.percentage = percentage;
        if (width == 0) {
            return;
        }
        progressRect = new RectF(0, 0, width * percentage, height);
        // The gradient spans exactly the bar's width, so the full color range shows at any
        // fraction; 0.4 on 300 px runs it from x 0 to 120.
        LinearGradient linearGradient = new LinearGradient(0, 0, width * percentage, 0, ContextCompat.getColor(getContext(), R.color.color_e12c06),
                ContextCompat.getColor(getContext(), R.color.color_f18e5a), Shader.TileMode.REPEAT);
        progressPaint.setShader(linearGradient);
        // postInvalidate queues a redraw and may be called from a thread other than the UI thread.
        postInvalidate();
    }

}
