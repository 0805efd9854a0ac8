/*
 * Extends AgentWeb's settings interface with configure, which takes a WebView and returns a
 * configurator.
 */
package app.core;

import android.webkit.WebSettings;
import android.webkit.WebView;

public interface WebViewConfigurator<T extends WebSettings> extends com.just.agentweb.IAgentWebSettings<T> {
    public WebViewConfigurator configure(WebView webView);
}
