package app.core;

/**
 * The AgentWeb web view client under the name SimpleWebViewFragment uses.
 */
public class UrlAgentWebViewClient extends com.just.agentweb.WebViewClient {
}
