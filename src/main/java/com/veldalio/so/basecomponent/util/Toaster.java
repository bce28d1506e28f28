/*
 * Shows short toasts from any context.
 */
package com.veldalio.so.basecomponent.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short toast.
 */
public class Toaster {
    private final Context context;

    public Toaster(Context context) {
        // Holds only the application context, so a toaster kept after its screen closes does not
        // keep that screen.
        this.context = context.getApplicationContext();
    }

    public void show(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
