package app.core;

/**
 * The AgentWeb web view client under the name SimpleWebViewPopup uses.
 */
public class WebViewClientAdapter extends com.just.agentweb.WebViewClient {
}
