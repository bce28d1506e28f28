package com.veldalio.so.basecomponent.base;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application as the context that code without a screen reaches for.
 */
public class BaseApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public static Context getContext() {
        return context;
    }
}
