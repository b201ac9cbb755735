/*
 * A plain in-app web page (/home/WebViewSoftActivity) for documents such as the recharge terms:
 * shows webview_text as its title and loads webview_url, resizing for the soft keyboard; Back
 * goes back in the page's history before closing. No JS bridge (WebViewActivity has that).
 */
package com.fenvanor.home.ui.activity;

import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenvanor.home.R;
import com.fenvanor.ui.base.BaseActivity;

@Route(path = "/home/WebViewSoftActivity")
public class WebViewSoftActivity extends BaseActivity {
    public static final String EXTRA_URL = "webview_url";
    public static final String EXTRA_TEXT = "webview_text";

    private WebView webView;
    private TextView titleView;

    @Override
    protected int getLayoutId() {
        return R.layout.home_activity_webview_soft;
    }

    @Override
    protected void initView() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        titleView = findViewById(R.id.webview_title_view);
        webView = findViewById(R.id.webview);
        findViewById(R.id.webview_back).setOnClickListener(v -> onBackPressed());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The routed title wins; the page's own title fills in when none was given.
                if (TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_TEXT))) titleView.setText(title);
            }
        });
    }

    @Override
    protected void initData() {
        titleView.setText(getIntent().getStringExtra(EXTRA_TEXT));
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) webView.destroy();
        super.onDestroy();
    }
}
