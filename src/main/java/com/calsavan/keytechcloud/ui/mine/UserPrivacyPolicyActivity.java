/*
 * Shows the privacy policy page from ServerUrls.privacyPolicyUrl in a WebView under a white action
 * bar whose back button closes the screen. initView sets up the bar and then picks a WebView setup
 * by Android version. Both setups cancel the page load on any SSL error and enable JavaScript, and
 * from Lollipop on mixed content is also refused.
 */
package com.calsavan.keytechcloud.ui.mine;

import android.annotation.TargetApi;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.calsavan.keytechcloud.R;
import com.calsavan.keytechcloud.constant.ServerUrls;
import com.calsavan.keytechcloud.base.KeytechBaseActivity;
import com.calsavan.keytechcloud.widget.CustomActionBar;

public class UserPrivacyPolicyActivity extends KeytechBaseActivity {

    @BindView(R.id.actionbar)
    CustomActionBar customActionBar;
    @BindView(R.id.web_view)
    WebView webView;

    @Override
    protected void initData() {
        // There is no data to load; all setup happens in initView.
        super.initData();
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_user_privacy_policy;
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        // setMixedContentMode exists only from API 21, so older devices take the path without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            initWebViewModern();
        } else {
            initWebViewLegacy();
        }
    }

    private void initWebViewLegacy() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling rather than proceeding means a page with a certificate error is not
                // shown.
                handler.cancel();
            }
        });
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.loadUrl(ServerUrls.privacyPolicyUrl);
    }

    /**
     * TargetApi only silences the lint check; the SDK test in initView is what keeps older devices
     * out of this method.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initWebViewModern() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Keeps an https page from loading http subresources.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webView.loadUrl(ServerUrls.privacyPolicyUrl);
    }

    private void initActionBar() {
        customActionBar.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        customActionBar.setRootBackGroundColor(mContext.getResources().getColor(R.color.white));
        customActionBar.setTitleView(getString(R.string.login_user_privacy_policy2));
        customActionBar.setLeftViewImg(R.mipmap.ic_black_back);
        customActionBar.setTitleTextBold();
        customActionBar.setLeftButtonSize(0, 0);
        customActionBar.setOnClickListener(this::closePage);
        customActionBar.setTextColor(getResources().getColor(R.color.black_22));
    }

    private void closePage() {
        finish();
    }
}
