/*
 * Web settings subclass that makes sure the WebView gets a download listener, replacing a null one
 * with AgentWeb's default download handler built from the stored AgentWeb.
 */
package app.core;

import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.just.agentweb.AgentWeb;

public class AgentWebDownloadClient extends BaseWebSettings {

    public AgentWeb agentWeb;

    @Override
    public WebViewListenerBinder createDownloadListener(WebView webView, DownloadListener downloadListener) {
        DownloadListener listener = downloadListener;
        // setAgentWeb must have run before this point, because agentWeb is dereferenced here.
        if (listener == null) {
            listener = com.just.agentweb.DefaultDownloadImpl.create(agentWeb.getActivity(), webView, agentWeb.getPermissionInterceptor());
        }
        return super.createDownloadListener(webView, listener);
    }

    @Override
    public void setAgentWeb(AgentWeb agentWeb) {
        this.agentWeb = agentWeb;
    }
}
