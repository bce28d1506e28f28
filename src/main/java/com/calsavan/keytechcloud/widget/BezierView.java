/*
 * Draws a quadratic Bezier curve in red over its black control polygon, using three hard-coded
 * points given in pixels rather than dp. onDraw builds both paths from the points and strokes them
 * with one shared paint, switching its color between the two draws.
 */
package com.calsavan.keytechcloud.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class BezierView extends View {
    private Path curvePath;
    private Path linePath;
    private Point startPoint;
    private Point controlPoint;
    private Point endPoint;
    private Paint paint;

    public BezierView(Context context) {
        this(context, null);
    }

    public BezierView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BezierView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        // A 5 px stroke, not scaled by screen density.
        paint.setStrokeWidth(5);

        curvePath = new Path();
        linePath = new Path();

        startPoint = new Point();
        startPoint.set(100, 300);

        controlPoint = new Point();
        // The curve is pulled toward this point but does not pass through it: at t = 0.5 it passes
        // (300, 250), halfway between this point and the midpoint (300, 400) of the start-to-end
        // chord.
        controlPoint.set(300, 100);

        endPoint = new Point();
        endPoint.set(500, 500);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        curvePath.moveTo(startPoint.x, startPoint.y);
        curvePath.quadTo(controlPoint.x, controlPoint.y, endPoint.x, endPoint.y);
        linePath.moveTo(startPoint.x, startPoint.y);
        linePath.lineTo(controlPoint.x, controlPoint.y);
        linePath.lineTo(endPoint.x, endPoint.y);

        // The polygon is drawn first, so the red curve lies on top where the two meet.
        paint.setColor(Color.BLACK);
        canvas.drawPath(linePath, paint);
        paint.setColor(Color.RED);
        canvas.drawPath(curvePath, paint);
    }
}
