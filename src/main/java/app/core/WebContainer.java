/*
 * Container component contract exposing its id, WebView, frame layout and parent container.
 */
package app.core;

import android.webkit.WebView;
import android.widget.FrameLayout;

public interface WebContainer extends ContainerComponent {
    int getContainerId();

    WebView getWebView();

    FrameLayout getContainerLayout();

    WebContainer getParentContainer();
}
