/*
 * Installs a touch listener that checks, when a finger lifts, whether it landed over the left or
 * right compound drawable. If it did, the listener calls the matching method and consumes the
 * event.
 */
package com.calsavan.keytechcloud.utils;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Tells a tap on a text field's left drawable (such as a search icon) or right drawable (such as
 * a clear cross) to the listener.
 */
public class DrawableUtil {

    public interface OnDrawableListener {
        void onLeft(View v, Drawable left);

        void onRight(View v, Drawable right);
    }

    @SuppressLint("ClickableViewAccessibility")
    public DrawableUtil(final TextView textView, final OnDrawableListener listener) {
        // This replaces any touch listener the view already had.
        textView.setOnTouchListener((v, event) -> {
            // Down and move events pass through, so the view's normal handling still runs for
            // them.
            if (event.getAction() != MotionEvent.ACTION_UP) {
                return false;
            }
            Drawable[] drawables = textView.getCompoundDrawables();
            Drawable left = drawables[0];
            Drawable right = drawables[2];
            // Example: 12 px left padding and a 40 px icon put the zone at x ≤ 52. The zone uses
            // the drawable's bounds, so those bounds must be set.
            if (left != null && event.getX() <= textView.getPaddingLeft() + left.getBounds().width()) {
                listener.onLeft(v, left);
                // Consuming the lift keeps the view from turning the tap into a click.
                return true;
            }
            if (right != null && event.getX() >= textView.getWidth() - textView.getPaddingRight() - right.getBounds().width()) {
                listener.onRight(v, right);
                return true;
            }
            return false;
        });
    }
}
