package app.core;

/**
 * The AgentWeb chrome client base under the name the full-screen web page uses: its progress
 * drives the AgentWeb indicator, subclasses add title and progress handling.
 */
public class ChromeClient extends com.just.agentweb.WebChromeClient {
}
