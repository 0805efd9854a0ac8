// Stand-in for the AgentWeb library (not served): lets the app veto an action that needs
// permissions; returning true stops the action.
package com.just.agentweb;

public interface PermissionInterceptor {

    boolean intercept(String url, String[] permissions, String action);
}
