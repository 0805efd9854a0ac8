// Stand-in for the AgentWeb library (not served): DefaultDownloadImpl under its R8 name `d`;
// c(...) is its create(...).
package com.just.agentweb;

import android.app.Activity;
import android.webkit.WebView;

public class d extends DefaultDownloadImpl {

    public d(Activity activity, WebView webView, PermissionInterceptor permissionInterceptor) {
        super(activity, webView, permissionInterceptor);
    }

    public static d c(Activity activity, WebView webView, PermissionInterceptor permissionInterceptor) {
        return new d(activity, webView, permissionInterceptor);
    }
}
