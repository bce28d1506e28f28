/*
 * Stand-in for Android-PickerView (not served by any registry here): receives the picker's custom
 * layout once it is inflated, to look up and wire its views.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
