// Stand-in for the AgentWeb library (not served): lifecycle of the AgentWeb's WebView.
package com.just.agentweb;

public interface WebLifeCycle {

    void onResume();

    void onPause();

    void onDestroy();
}
