/*
 * Draws thin dividers between RecyclerView items. getItemOffsets reserves a gap one dp wide below
 * each item in a vertical list, or to the right of each item otherwise. onDraw paints a rectangle
 * in exactly that gap with the configured colour. The gap size is a field that getItemOffsets
 * recomputes and onDraw reads, so drawing uses the size from the latest offset pass.
 */
package com.calsavan.keytechcloud.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calsavan.keytechcloud.utils.DensityUtils;
import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.base.KeytechApplication;

public class LinearDividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * Compared against LinearLayoutManager.VERTICAL. Any other value is treated as horizontal.
     */
    private int orientation;
    private Paint dividerPaint;
    private int dividerSize = 20;
    private int dividerColor = 0xFAFAFA;
    public LinearDividerDecoration(int orientation) {
        this.orientation = orientation;
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The one-argument constructor takes its colour from the app's colour resource, replacing
        // the field default.
        dividerColor= KeytechApplication.getContext().getResources().getColor(R.color.color_cccccc);
        dividerPaint.setColor(dividerColor);

    }

    public LinearDividerDecoration(int orientation, int dividerColor) {
        this.orientation = orientation;
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The given colour int goes straight to the paint, with no resource lookup.
        this.dividerColor = dividerColor;
        dividerPaint.setColor(this.dividerColor);

    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Recomputed on each call from 1 dp through the application context, replacing the initial
        // value of 20.
        dividerSize = DensityUtils.dp2px(KeytechApplication.getContext(), 1f);
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Paired with restore after the loop, so the canvas state is unchanged for later drawing.
        c.save();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            if (orientation != LinearLayoutManager.VERTICAL) {
                // full-height divider at the right of each child, matching the right gap
                c.drawRect(view.getRight(), 0, view.getRight() + dividerSize, parent.getHeight(), dividerPaint);
                continue;
            }
            // full-width divider below each child
            int left=0;
            int right = parent.getWidth();
            // For example, a child whose bottom is at 300 with a 2 px size fills y 300 to 302
            // across the full width.
            c.drawRect(left, view.getBottom(), right, view.getBottom() + dividerSize ,dividerPaint);
        }
        c.restore();
    }


}
