// Stand-in for the AgentWeb library (not served): the settings AgentWeb uses when the app gives
// none of its own.
package com.just.agentweb;

public class AgentWebSettingsImpl extends AbsAgentWebSettings {

    @Override
    protected void bindAgentWebSupport(AgentWeb agentWeb) {
    }
}
