// Stand-in for the AgentWeb library (not served): the default WebView settings (JavaScript, DOM
// storage, wide viewport, mixed content, the library's user-agent token) and the download hook.
// AgentWeb calls setDownloader(webView, null) when it gets ready; without a listener of the app's
// own, downloads go through DefaultDownloadImpl.
package com.just.agentweb;

import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

public abstract class AbsAgentWebSettings implements IAgentWebSettings<WebSettings>, WebListenerManager {

    static final String USER_AGENT_TOKEN = " AgentWeb/4.1.9 ";

    private WebSettings webSettings;
    private AgentWeb agentWeb;

    final void bindAgentWeb(AgentWeb agentWeb) {
        this.agentWeb = agentWeb;
        bindAgentWebSupport(agentWeb);
    }

    protected abstract void bindAgentWebSupport(AgentWeb agentWeb);

    @Override
    public IAgentWebSettings toSetting(WebView webView) {
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setTextZoom(100);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        String userAgent = webSettings.getUserAgentString();
        if (userAgent == null || !userAgent.contains(USER_AGENT_TOKEN.trim())) {
            webSettings.setUserAgentString((userAgent == null ? "" : userAgent) + USER_AGENT_TOKEN);
        }
        return this;
    }

    @Override
    public WebSettings getWebSettings() {
        return webSettings;
    }

    @Override
    public WebListenerManager setDownloader(WebView webView, DownloadListener downloadListener) {
        if (downloadListener == null && agentWeb != null) {
            downloadListener = DefaultDownloadImpl.create(agentWeb.getActivity(), webView, agentWeb.getPermissionInterceptor());
        }
        webView.setDownloadListener(downloadListener);
        return this;
    }
}
