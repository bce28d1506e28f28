/*
 * Draws the background of a map info window as a filled rounded box with a curved pointer below
 * it, so child views laid out in this LinearLayout appear inside a speech bubble. The box stops 10
 * dp above the bottom edge to leave room for the pointer, whose offset and half-width come from
 * styled attributes.
 */
package com.calsavan.keytechcloud.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.calsavan.keytechcloud.utils.DensityUtils;
import com.calsavan.keytechcloud.R;

public class CustomMapInfoWindowBG extends LinearLayout {
    private Paint paint;
    private int bgColor;
    int cornerRadius;
    int bottomMargin;
    int arrowLeft;
    int aWidth;
    int aHeight;

    public CustomMapInfoWindowBG(Context context) {
        this(context, null);
    }

    public CustomMapInfoWindowBG(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomMapInfoWindowBG(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomMapInfoWindowBG);
        // Attributes are read by position in the styleable array; the color defaults to -1, and
        // the pointer offset and half-width default to 10 dp and 7 dp.
        bgColor = typedArray.getColor(0, -1);
        cornerRadius = DensityUtils.dp2px(getContext(), 10);
        bottomMargin = DensityUtils.dp2px(getContext(), 10);
        arrowLeft = (int) typedArray.getDimension(1, DensityUtils.dp2px(context, 10));
        aWidth = (int) typedArray.getDimension(2, DensityUtils.dp2px(context, 7));
        aHeight = DensityUtils.dp2px(getContext(), 15);
        typedArray.recycle();
        paint = new Paint();
        // A layout skips onDraw unless told otherwise, and the box and pointer are drawn there.
        setWillNotDraw(false);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.TRANSPARENT);
        paint.setColor(bgColor);
        RectF rectF = new RectF();
        // The bottom 10 dp are left free for the pointer.
        rectF.set(0, 0, getWidth(), getHeight() - bottomMargin);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        //画三角
        int startX = arrowLeft;
        int startY = (int) rectF.height();
        int controlX = arrowLeft + aWidth;
        // The curve runs from the box's bottom edge at arrowLeft to the same edge 2 * aWidth
        // further right; a quadratic curve reaches halfway to its control point, so the tip hangs
        // aHeight / 2 = 7.5 dp below the box, inside the 10 dp margin.
        int controlY = startY + aHeight;
        int endX = controlX + aWidth;
        int endY = (int) rectF.height();
        Path path = new Path();
        path.moveTo(startX, startY);
        path.quadTo(controlX, controlY, endX, endY);
        // A filled path is closed implicitly, so the curve and the edge between its ends form the
        // pointer; with the defaults it spans 10 to 24 dp with the tip at 17 dp.
        canvas.drawPath(path, paint);
    }
}
