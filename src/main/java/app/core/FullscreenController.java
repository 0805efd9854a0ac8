package app.core;

import android.view.View;
import android.webkit.WebChromeClient;

/**
 * Shows and hides the full-screen view a web page asks for (a video played full screen).
 */
public interface FullscreenController {
    void showCustomView(View view, WebChromeClient.CustomViewCallback callback);

    void hideCustomView();
}
