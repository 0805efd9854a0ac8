package app.core;

/**
 * The AgentWeb web view client under the name the full-screen web page uses: web links load in
 * the page, links to other apps are handed on as AgentWeb says.
 */
public class PageClient extends com.just.agentweb.WebViewClient {
}
