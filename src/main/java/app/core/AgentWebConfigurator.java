package app.core;

import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebListenerManager;

/**
 * The AgentWeb settings of a page (AgentWeb's default WebView settings) under the app's names:
 * the page learns its AgentWeb through setAgentWeb, and the download listener AgentWeb installs
 * goes through bindDownloadListener, which a page overrides to handle its downloads.
 */
public abstract class AgentWebConfigurator extends AbsAgentWebSettings
        implements WebViewConfigurator<WebSettings>, WebViewListenerBinder {

    public abstract void setAgentWeb(AgentWeb agentWeb);

    @Override
    protected void bindAgentWebSupport(AgentWeb agentWeb) {
        setAgentWeb(agentWeb);
    }

    @Override
    public WebViewConfigurator configure(WebView webView) {
        toSetting(webView);
        return this;
    }

    @Override
    public WebListenerManager setDownloader(WebView webView, DownloadListener downloadListener) {
        bindDownloadListener(webView, downloadListener);
        return this;
    }

    /**
     * Installs the download listener; without one, AgentWeb's default download handling.
     */
    public WebViewListenerBinder bindDownloadListener(WebView webView, DownloadListener downloadListener) {
        super.setDownloader(webView, downloadListener);
        return this;
    }

    @Override
    public WebViewListenerBinder setChromeClient(WebView webView, WebChromeClient chromeClient) {
        webView.setWebChromeClient(chromeClient);
        return this;
    }

    @Override
    public WebViewListenerBinder setDownloadListener(WebView webView, DownloadListener listener) {
        return bindDownloadListener(webView, listener);
    }

    @Override
    public WebViewListenerBinder setWebViewClient(WebView webView, WebViewClient client) {
        webView.setWebViewClient(client);
        return this;
    }
}
