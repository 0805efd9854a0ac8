// Stand-in for the AgentWeb library (not served): the WebView download listener; a download the
// page starts becomes a Downloader request (createResourceRequest) that is then enqueued
// (taskEnqueue). Subclasses adjust either step.
package com.just.agentweb;

import android.Manifest;
import android.app.Activity;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.download.library.DownloadImpl;
import com.download.library.DownloadListenerAdapter;
import com.download.library.ResourceRequest;

public class DefaultDownloadImpl implements DownloadListener {

    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    protected final Activity mActivity;
    protected final WebView mWebView;
    protected final PermissionInterceptor mPermissionInterceptor;

    public DefaultDownloadImpl(Activity activity, WebView webView, PermissionInterceptor permissionInterceptor) {
        this.mActivity = activity;
        this.mWebView = webView;
        this.mPermissionInterceptor = permissionInterceptor;
    }

    public static DefaultDownloadImpl create(Activity activity, WebView webView, PermissionInterceptor permissionInterceptor) {
        return new DefaultDownloadImpl(activity, webView, permissionInterceptor);
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Before downloading, AgentWeb also asks for any storage permission it still lacks. This
        // stub skips that step: once the interceptor lets the download through, it enqueues it at
        // once.
        if (mPermissionInterceptor != null && mPermissionInterceptor.intercept(url, STORAGE, "download")) {
            return;
        }
        taskEnqueue(createResourceRequest(url));
    }

    @SuppressWarnings("rawtypes")
    protected ResourceRequest createResourceRequest(String url) {
        return DownloadImpl.getInstance(mActivity.getApplicationContext())
                .url(url)
                .addHeader("Cookie", CookieManager.getInstance().getCookie(url))
                .setEnableIndicator(true)
                .autoOpenIgnoreMD5();
    }

    @SuppressWarnings("rawtypes")
    protected void taskEnqueue(ResourceRequest request) {
        request.enqueue(new DownloadListenerAdapter());
    }
}
