/*
 * Loads the page named by the "url" extra in a WebView with JavaScript on. initUi sets up the view
 * and its client before initData loads the page, so any link the page follows opens in the same
 * view.
 */
package com.dralarex.education.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dralarex.education.R;

/**
 * 课程播放页：loads the "url" Intent extra in a WebView, keeping followed links inside it.
 */
public class WebViewActivity extends BaseActivity {

    private WebView webView;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initUi();
        initData();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    void initUi() {
        initTitleBar(R.string.common_back, R.string.course_play_title, -1);
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 在本页面中打开链接
                view.loadUrl(url);
                // Returning true tells WebView the app has handled the URL, which it did by
                // loading it in this view.
                return true;
            }
        });
    }

    @Override
    void initData() {
        url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
    }
}
