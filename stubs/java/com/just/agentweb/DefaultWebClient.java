// Stand-in for the AgentWeb library (not served): the web view client AgentWeb installs when the
// app gives none, and the ways a link to another app may be opened.
package com.just.agentweb;

public class DefaultWebClient extends WebViewClient {

    public enum OpenOtherPageWays {
        DERECT,
        ASK,
        DISALLOW
    }
}
