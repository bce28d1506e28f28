/*
 * Declares the settings of a badge bound over another view. Every setter returns a Badge, so calls
 * can be chained.
 */
package com.calsavan.keytechcloud.widget.badgeview;

import android.view.View;

/**
 * A number badge drawn over a target view.
 */
public interface Badge {
    Badge bindTarget(View targetView);

    Badge setBadgeNumber(int badgeNumber);

    int getBadgeNumber();

    Badge setBadgeTextColor(int color);

    Badge setBadgeBackgroundColor(int color);

    Badge setBadgeGravity(int gravity);

    /**
     * In QBadgeView, isDpValue true converts the value from dp, and false takes it as pixels.
     */
    Badge setBadgeTextSize(float size, boolean isDpValue);

    Badge setBadgePadding(float padding, boolean isDpValue);

    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    Badge setOnDragStateChangedListener(OnDragStateChangedListener listener);

    interface OnDragStateChangedListener {
        void onDragStateChanged(int dragState, Badge badge, View targetView);
    }
}
