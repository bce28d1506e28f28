/*
 * Hides the input method through the system's InputMethodManager, either for the activity's
 * focused view or for each view in a list.
 */
package com.calsavan.keytechcloud.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

/**
 * Closes the soft keyboard.
 */
public final class SoftKeyboardUtil {
    private SoftKeyboardUtil() {
    }

    public static void hideSoftKeyboard(Activity activity) {
        View focused = activity.getCurrentFocus();
        // With no focused view there is no window token to hide against, so nothing happens.
        if (focused != null) {
            hide(activity, focused);
        }
    }

    public static void hideSoftKeyboard(Context context, List<View> views) {
        for (View view : views) {
            hide(context, view);
        }
    }

    private static void hide(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Any view in the keyboard's window works here, since only its window token is used.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
