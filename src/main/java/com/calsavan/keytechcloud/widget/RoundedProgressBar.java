/*
 * Horizontal pill-shaped progress bar drawn entirely in onDraw. A gray rounded track is painted
 * into an offscreen layer, then a filled pill ending at the progress position is composited with
 * SRC_ATOP so it only shows over the track. Size comes from the measure and size-change callbacks,
 * and setProgress and setMaxProgress request a redraw.
 */
package com.calsavan.keytechcloud.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.calsavan.keytechcloud.R;

public class RoundedProgressBar extends View {

    private int measuredWidth, measuredHeight;
    private float maxProgress = 100;          //进度条总进度
    private float progress = 0;  //进度条完成进度
    /**
     * A color resource id, not a color value; -1 selects the default blue gradient.
     */
    private int progressColor = -1;

    public RoundedProgressBar(Context context) {
        this(context, null);
    }

    public RoundedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        //清空背景
        setBackgroundResource(0);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
        paint = new Paint();
        paint.setFilterBitmap(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = this.getMeasuredWidth();
        measuredHeight = this.getMeasuredHeight();

    }

    Xfermode xfermode;
    Paint paint;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Fill width in pixels, rounded to nearest; e.g. width 200 and progress 25 of 100 give 50.
        int prog = (int) (measuredWidth * (progress * 1f / maxProgress) + 0.5f);

        // The offscreen layer keeps SRC_ATOP limited to the track pixels instead of everything
        // already on the canvas.
        int layerId = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
        Shader mShader = new LinearGradient(0, 0, prog, 0, ContextCompat.getColor(getContext(), R.color.color_d8d8d8), ContextCompat.getColor(getContext(), R.color.color_d8d8d8), Shader.TileMode.REPEAT);  // 一个材质,打造出一个线性梯度沿著一条线。
        paint.setShader(mShader);

        RectF rectF = new RectF(0, 0, measuredWidth, measuredHeight);

        // A radius of half the height makes full semicircular ends; integer division drops half a
        // pixel on odd heights.
        canvas.drawRoundRect(rectF, measuredHeight / 2, measuredHeight / 2, paint);
        paint.setXfermode(xfermode);


        if (progressColor != -1) {
            Shader bg = new LinearGradient(0, 0, prog, 0, ContextCompat.getColor(getContext(), progressColor), ContextCompat.getColor(getContext(), progressColor), Shader.TileMode.REPEAT);  // 一个材质,打造出一个线性梯度沿著一条线。
            paint.setShader(bg);
        } else {
            Shader bg = new LinearGradient(0, 0, prog, 0, ContextCompat.getColor(getContext(), R.color.blue_3b52), ContextCompat.getColor(getContext(), R.color.blue_4681), Shader.TileMode.REPEAT);  // 一个材质,打造出一个线性梯度沿著一条线。
            paint.setShader(bg);
        }

        // The fill is a full-width pill shifted left so its rounded right end sits at prog; with
        // prog 50 and width 200 it spans -150 to 50.
        rectF = new RectF(prog - measuredWidth, 0, prog, measuredHeight);
        canvas.drawRoundRect(rectF, measuredHeight / 2, measuredHeight / 2, paint);

        // Cleared so the next onDraw paints the track with normal blending.
        paint.setXfermode(null);

        canvas.restoreToCount(layerId);

    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        measuredWidth = w;
        measuredHeight = h;
        this.invalidate();
    }

    public void setProgress(float progress) {
        // The negated comparisons also catch NaN, which becomes 0; values above maxProgress are
        // clamped to it.
        if (!(progress >= 0)) {
            progress = 0;
        }
        if (!(progress <= maxProgress)) {
            progress = maxProgress;
        }
        this.progress = progress;
        postInvalidate();
    }


    public void setMaxProgress(float maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    public float getmProgress() {
        return progress;
    }

}
