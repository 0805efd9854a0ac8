/*
 * Attaches a chrome client, a download listener or a page client to a WebView, and each setter
 * returns the binder so calls can be chained.
 */
package app.core;

import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public interface WebViewListenerBinder {
    WebViewListenerBinder setChromeClient(WebView webView, WebChromeClient chromeClient);

    WebViewListenerBinder setDownloadListener(WebView webView, DownloadListener listener);

    WebViewListenerBinder setWebViewClient(WebView webView, WebViewClient client);
}
