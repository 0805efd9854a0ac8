// Stand-in for the AgentWeb library (not served): access to the WebView an AgentWeb created or
// was given, and to the layout holding it.
package com.just.agentweb;

import android.webkit.WebView;
import android.widget.FrameLayout;

public interface WebCreator {

    WebView getWebView();

    FrameLayout getWebParentLayout();
}
