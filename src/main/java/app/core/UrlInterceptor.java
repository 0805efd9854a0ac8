package app.core;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

/**
 * Takes the JS bridge's own URLs of a BridgeWebView (the page's message signals) and sets the
 * bridge up in each loaded page; every other URL is left to the page client.
 */
public class UrlInterceptor extends BridgeWebViewClient {

    public UrlInterceptor(BridgeWebView webView) {
        super(webView);
    }
}
