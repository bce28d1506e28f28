/*
 * Holds the context, the WebView and the activity resolved from the context, for subclasses to use
 * when handling script calls.
 */
package com.calsavan.keytechcloud.widget.webview;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.veldalio.so.basecomponent.util.ActivityUtils;
import com.tencent.smtt.sdk.WebView;

/**
 * <p>描述：JS 桥接基类</p>
 */
public class WebViewJsBridge {
    private static final String ENGINE_TAG = "JSEngine";

    protected Context context;
    protected WebView webView;
    private AppCompatActivity activity;

    public WebViewJsBridge(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
        // The cast requires that the activity resolved from the context is an AppCompatActivity.
        this.activity = (AppCompatActivity) ActivityUtils.getActivity(context);
    }
}
