/*
 * Image view that clips its drawing to a rectangle with individually rounded corners set from XML
 * attributes. Radii are read at construction, the view size is cached on every layout, and onDraw
 * builds a clip path from both before the normal image drawing.
 */
package com.calsavan.keytechcloud.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.calsavan.keytechcloud.R;

public class RoundCornerImageView extends AppCompatImageView {

    /**
     * Serves both as the attribute default and as the marker for a corner that was not set.
     */
    private int defaultValue = 0;
    private int cornerRadius;
    private int topLeftRadius;
    private int topRightRadius;
    private int bottomRightRadius;
    private int bottomLeftRadius;
    private float viewWidth;
    private float viewHeight;

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    public RoundCornerImageView(Context context) {
        this(context, null);
        readAttributes(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Canvas.clipPath is not supported with hardware acceleration below API 18, so older
        // devices draw this view in software.
        if(Build.VERSION.SDK_INT < 18) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView);
        cornerRadius = a.getDimensionPixelOffset(R.styleable.RoundCornerImageView_corner_radius, defaultValue);
        topLeftRadius = a.getDimensionPixelOffset(R.styleable.RoundCornerImageView_top_left_radius, defaultValue);
        topRightRadius = a.getDimensionPixelOffset(R.styleable.RoundCornerImageView_top_right_radius, defaultValue);
        bottomRightRadius = a.getDimensionPixelOffset(R.styleable.RoundCornerImageView_bottom_right_radius, defaultValue);
        bottomLeftRadius = a.getDimensionPixelOffset(R.styleable.RoundCornerImageView_bottom_left_radius, defaultValue);
        // Any corner left at 0 takes corner_radius; e.g. corner_radius 12 with top_left_radius 4
        // gives 4, 12, 12, 12, and a single corner cannot be 0 while corner_radius is nonzero.
        if(defaultValue == topLeftRadius) {
            topLeftRadius = cornerRadius;
        }
        if(defaultValue == topRightRadius) {
            topRightRadius = cornerRadius;
        }
        if(defaultValue == bottomRightRadius) {
            bottomRightRadius = cornerRadius;
        }
        if(defaultValue == bottomLeftRadius) {
            bottomLeftRadius = cornerRadius;
        }
        a.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom){
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Largest horizontal and vertical sums of adjacent radii; e.g. top-left 10, top-right 20,
        // bottom-left 0, bottom-right 5 gives offsetSumX 30 and offsetSumY 25.
        final int offsetSumX = Math.max(topLeftRadius, bottomLeftRadius) + Math.max(topRightRadius, bottomRightRadius);
        final int offsetSumY = Math.max(topLeftRadius, topRightRadius) + Math.max(bottomLeftRadius, bottomRightRadius);

        // When the radii would not fit, clipping is skipped and the view draws with square
        // corners.
        if(viewWidth >= offsetSumX && viewHeight > offsetSumY){
            Path clippingPath = new Path();

            // Traced clockwise from the top edge; each corner is a quadratic curve whose control
            // point is the rectangle's corner, approximating a round arc.
            clippingPath.moveTo(topLeftRadius, 0);
            clippingPath.lineTo(viewWidth - topRightRadius, 0);
            clippingPath.quadTo(viewWidth, 0, viewWidth, topRightRadius);
            clippingPath.lineTo(viewWidth, viewHeight - bottomRightRadius);
            clippingPath.quadTo(viewWidth, viewHeight, viewWidth - bottomRightRadius, viewHeight);
            clippingPath.lineTo(bottomLeftRadius, viewHeight);
            clippingPath.quadTo(0, viewHeight, 0, viewHeight - bottomLeftRadius);
            clippingPath.lineTo(0, topLeftRadius);
            clippingPath.quadTo(0, 0, topLeftRadius, 0);

            canvas.clipPath(clippingPath);
        }

        super.onDraw(canvas);
    }
}
