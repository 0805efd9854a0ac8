package app.core;

/**
 * The AgentWeb chrome client base under the name the simple web pages use (see DefaultPlaceholder).
 */
public class BaseModule extends com.just.agentweb.WebChromeClient {
}
