// Stand-in for the AgentWeb library (not served): a created AgentWeb before its first page.
// R8 names as the app calls them: b() = ready(), a(url) = go(url).
package com.just.agentweb;

public class PreAgentWeb {

    private final AgentWeb agentWeb;
    private boolean ready;

    PreAgentWeb(AgentWeb agentWeb) {
        this.agentWeb = agentWeb;
    }

    /**
     * Applies the settings and installs the clients and the download listener.
     */
    public PreAgentWeb ready() {
        if (!ready) {
            agentWeb.ready();
            ready = true;
        }
        return this;
    }

    public AgentWeb go(String url) {
        ready();
        return agentWeb.go(url);
    }

    public PreAgentWeb b() {
        return ready();
    }

    public AgentWeb a(String url) {
        return go(url);
    }
}
