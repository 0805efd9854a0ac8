// Stand-in for the AgentWeb library (not served): web view client base class. http(s) URLs load
// in the WebView; other schemes (app links, intent: URLs) are handed to other apps as the AgentWeb's
// OpenOtherPageWays says, and unknown ones are swallowed when interceptUnkownUrl() was set. A
// main-frame load error shows the AgentWeb's error page.
package com.just.agentweb;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public class WebViewClient extends android.webkit.WebViewClient {

    AgentWeb agentWeb;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handleUrl(request.getUrl().toString());
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleUrl(url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (agentWeb != null && request.isForMainFrame()) {
            agentWeb.showErrorView();
        }
    }

    private boolean handleUrl(String url) {
        if (agentWeb == null || url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        return agentWeb.openOtherPage(url);
    }
}
