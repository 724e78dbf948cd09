package com.obvitro.union;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Sends each URL that the page opens through the app's load rules.
 */
public class MyWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true keeps the WebView from loading the URL itself.
        return LoadRule.loadRule(view, url);
    }
}
