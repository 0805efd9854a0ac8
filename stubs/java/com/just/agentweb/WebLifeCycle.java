// Stand-in for the AgentWeb library (not served): lifecycle of the AgentWeb's WebView. `a()` is
// the R8 name of onPause() as the app calls it.
package com.just.agentweb;

public interface WebLifeCycle {

    void onResume();

    void onPause();

    void onDestroy();

    default void a() {
        onPause();
    }
}
