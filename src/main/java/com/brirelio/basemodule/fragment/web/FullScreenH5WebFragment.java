/*
 * Shows a web page full screen through AgentWeb, wrapped around a BridgeWebView so that calls from
 * JS reach JsBridgeHandler. The static helpers build the launch bundle, adding the status-bar
 * height in dp to the URL as an "h" query parameter plus any extra parameters, and open the page
 * in SingleFragmentActivity. initView covers the container with a background-coloured mask, loads
 * the URL and only then registers the bridge handlers. Once loading progress reaches 90, the mask
 * is hidden and the status-bar font colour is chosen from the main colour of the page's top strip.
 * Lifecycle calls are passed on to AgentWeb, and the bridge handler is released in onDestroyView.
 */
package com.brirelio.basemodule.fragment.web;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.brirelio.baselib.utils.ColorUtils;
import com.brirelio.baselib.utils.DisplayUtils;
import com.brirelio.baselib.utils.ImageUtils;
import com.brirelio.basemodule.R;
import com.brirelio.basemodule.activity.BaseActivity;
import com.brirelio.basemodule.activity.SingleFragmentActivity;
import com.brirelio.basemodule.fragment.BaseFragment;
import com.brirelio.basemodule.fragment.TitleBarFragment;
import com.brirelio.basemodule.other.BundleBuilder;
import com.brirelio.basemodule.router.RouterHelper;
import com.brirelio.basemodule.service.IAppConfigService;
import com.download.library.DownloadImpl;
import com.download.library.DownloadListenerAdapter;
import com.download.library.DownloadingListener;
import com.download.library.Extra;
import com.download.library.ResourceRequest;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.gyf.immersionbar.ImmersionBar;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultDownloadImpl;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebListenerManager;
import com.just.agentweb.WebViewClient;
import com.orhanobut.logger.Logger;
import com.tencent.qcloud.tuicore.util.BackgroundTasks;

import org.michaelevans.colorart.library.ColorArt;

/**
 * 全屏显示页面
 * <p>
 * 页面加载完成后根据页面顶部的主色调设置状态栏文字颜色
 */
public class FullScreenH5WebFragment extends TitleBarFragment<BaseActivity> {
    /**
     * Created at the end of initView, after the page load has started, and released in
     * onDestroyView so that later bridge messages are dropped.
     */
    protected JsBridgeHandler mBridgeHandler;

    /**
     * The same instance is given to AgentWeb through setWebView, to JsBridgeHandler and to the
     * status-bar snapshot, so page loading, bridge messages and colour sampling all work on one
     * view.
     */
    protected BridgeWebView mBridgeWebView;
    protected AgentWeb mAgentWeb;

    /**
     * Covers the web area from initView until progress reaches 90, so the page is not seen while
     * it is still loading.
     */
    protected ImageView mMaskView;
    /**
     * Status-bar height in pixels, used as the height of the page snapshot whose colour picks the
     * status-bar font.
     */
    protected int statusHeight;
    protected AlertDialog mAlertDialog;

    /**
     * An empty URL returns without starting anything. The same check is made in the Activity
     * overload.
     */
    public static void startActivity(BaseFragment<?> fragment, String url, String extraH5Params) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        SingleFragmentActivity.startActivity(fragment, FullScreenH5WebFragment.class, createBundle(fragment.getAttachActivity(), url, extraH5Params));
    }

    public static void startActivity(Activity activity, String url, String extraH5Params) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        SingleFragmentActivity.startActivity(activity, FullScreenH5WebFragment.class, createBundle(activity, url, extraH5Params));
    }

    /**
     * @param extraH5Params 需要添加"&"前缀 比如: "&k1=v1&k2=v2"
     */
    public static Bundle createBundle(Activity activity, String originUrl, String extraH5Params) {
        String url = originUrl + (originUrl.contains("?") ? "&h=" : "?h=")
                + DisplayUtils.px2dp(ImmersionBar.getStatusBarHeight(activity))
                + (TextUtils.isEmpty(extraH5Params) ? "" : extraH5Params);
        // Only key_url is stored. initView also reads key_title, but this bundle never sets it, so
        // the visible title comes from onReceivedTitle.
        return BundleBuilder.create()
                .putString("key_url", url)
                .get();
    }

    /**
     * Unlike startActivity, this does not check for an empty URL, so originUrl must be non-null.
     */
    public static FullScreenH5WebFragment newInstance(Activity activity, String originUrl) {
        FullScreenH5WebFragment fragment = new FullScreenH5WebFragment();
        Bundle bundle = createBundle(activity, originUrl, null);
        fragment.setBundle(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_activity_single_fragment;
    }

    @Override
    protected void initView() {


        // These defaults apply only when there is no bundle. getString returns null for a missing
        // key, so title or url can still be null.
        String title = "";
        String url = "";
        Bundle bundle = getBundle();
        if (bundle != null) {
            title = bundle.getString("key_title");
            url = bundle.getString("key_url");
            Logger.i("h5 fragment url=" + url);
        }

        setTitle(title);
        statusHeight = ImmersionBar.getStatusBarHeight(this);

        FrameLayout flContainer = findViewById(R.id.fragment_container);

        // The mask is added before AgentWeb adds its own view to the same container. The 3 dp top
        // margin leaves a thin strip at the top uncovered.
        mMaskView = new ImageView(getAttachActivity());
        mMaskView.setBackgroundColor(getColor(R.color.common_window_background_color));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        layoutParams.topMargin = DisplayUtils.dp2px(3);
        flContainer.addView(mMaskView, layoutParams);

        // Remote debugging of the page is switched on only when the app is built as debuggable.
        BridgeWebView.setWebContentsDebuggingEnabled(
                (getAttachActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        mBridgeWebView = new BridgeWebView(getAttachActivity());

        IAppConfigService appConfigService = RouterHelper.getAppRouter()
                .getAppConfigService();
        if (appConfigService != null) {
            WebSettings webSettings = mBridgeWebView.getSettings();
            // Adds the application id and version to the default user agent, for example "<default
            // UA> com.x.app/1.2.0 ". This is skipped when the config service is unavailable.
            String newUserAgent = webSettings.getUserAgentString() + " " + appConfigService.getApplicationId() + "/" + appConfigService.getVersionName() + " ";
            webSettings.setUserAgentString(newUserAgent);
        }

        // 需要开启 进度条 下载进度
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(flContainer, new FrameLayout.LayoutParams(-1, -1))
                .useDefaultIndicator(getColor(R.color.common_primary_color))
                .setAgentWebWebSettings(getSetting())
                .setWebChromeClient(createWebChromeClient())
                .setWebViewClient(createWebViewClient())
                .setWebView(mBridgeWebView)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setSecurityType(AgentWeb.SecurityType.DEFAULT_CHECK)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(url);

        // AgentWeb's view was added after the mask, so bringToFront is needed to put the mask back
        // on top of the page.
        mMaskView.bringToFront();

        mBridgeHandler = JsBridgeHandler.create(getAttachActivity(), mBridgeWebView);
        mBridgeHandler.register();
    }

    @Override
    protected void initData() {

    }

    /**
     * release clears the handler's view reference, so any bridge message that arrives after the
     * view is gone is ignored.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mBridgeHandler != null) {
            mBridgeHandler.release();
        }
    }

    /**
     * setDownloader reads the permission interceptor from mAgentWeb, so bindAgentWebSupport must
     * run before it. This mAgentWeb is the anonymous class's own field, not the fragment's.
     */
    public IAgentWebSettings getSetting() {
        return new AbsAgentWebSettings() {
            private AgentWeb mAgentWeb;

            @Override
            protected void bindAgentWebSupport(AgentWeb agentWeb) {
                this.mAgentWeb = agentWeb;
            }

            @Override
            public WebListenerManager setDownloader(WebView webView, DownloadListener downloadListener) {
                return super.setDownloader(webView,
                        new DefaultDownloadImpl(FullScreenH5WebFragment.this.getActivity(), webView, mAgentWeb.getPermissionInterceptor()) {
                            @Override
                            protected ResourceRequest createResourceRequest(String url) {
                                // Download settings: fast progress updates, the indicator on, the
                                // file opened when done without an MD5 check, up to 5 retries, and
                                // a maximum block time of 1000 * 100 = 100000 ms.
                                return DownloadImpl.getInstance(FullScreenH5WebFragment.this.getActivity().getApplicationContext())
                                        .url(url)
                                        .quickProgress()
                                        .addHeader("", "")
                                        .setEnableIndicator(true)
                                        .autoOpenIgnoreMD5()
                                        .setRetry(5)
                                        .setBlockMaxTime(1000 * 100);
                            }

                            @Override
                            protected void taskEnqueue(ResourceRequest request) {
                                // Each callback only calls the adapter's default, so this is where
                                // download start, progress and result handling can be changed.
                                request.
                                        enqueue(new DownloadListenerAdapter() {
                                            @Override
                                            public void onStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, Extra extra) {
                                                super.onStart(url, userAgent, contentDisposition, mimetype, contentLength, extra);
                                            }

                                            /**
                                             * 注意该回调的注解 如果你想在子线程执行该回调中的方法 想好怎么处理。
                                             */
                                            @Override
                                            @DownloadingListener.MainThread
                                            public void onProgress(String url, long soFarBytes, long totalBytes, long progress) {
                                                super.onProgress(url, soFarBytes, totalBytes, progress);
                                            }

                                            @Override
                                            public boolean onResult(Throwable throwable, Uri path, String url, Extra extra) {
                                                return super.onResult(throwable, path, url, extra);
                                            }
                                        });
                            }
                        });
            }

        };
    }


    private WebViewClient createWebViewClient() {
        return new WebViewClient() {

            // Each WebViewClient callback is passed to BridgeWebViewClient, so the bridge
            // library's URL and page-finished handling runs on this AgentWeb-managed view.
            BridgeWebViewClient client = new BridgeWebViewClient(mBridgeWebView);

            /**
             * H5跳转url
             * return false表示不拦截
             * return true表示拦截
             * override the url loading in the WebView
             *
             * @param view ：WebView
             * @param url  ：url
             * @return false means that WebView handle the url, while true means the Host Application handle the url.<br>
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // This older String-URL form returns the bridge client's answer only and does not
                // fall back to AgentWeb's handling.
                return client.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The bridge client decides first; only if it does not take the URL does
                // AgentWeb's handling run, including the unknown-URL interception set up in
                // initView.
                return client.shouldOverrideUrlLoading(view, request.getUrl().toString()) || super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // AgentWeb's page-finished handling runs first, then the bridge client's.
                client.onPageFinished(view, url);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }
        };
    }

    private com.just.agentweb.WebChromeClient createWebChromeClient() {
        return new com.just.agentweb.WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page's own title replaces the one taken from the bundle.
                setTitle(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // Progress can report several values between 90 and 100, for example 90, 95 and
                // 100. Each one posts its own task, so the mask hiding and colour check may run
                // more than once.
                if (newProgress >= 90 && newProgress <= 100) {
                    BackgroundTasks.getInstance().postDelayed(() -> {
                        mMaskView.setVisibility(View.GONE);
                        try {
                            // Takes a snapshot of the top statusHeight pixels of the page. A light
                            // main colour gives a dark status-bar font, a dark colour gives a
                            // light font. The mask is hidden before the try block, so a failure
                            // here only leaves the status bar unchanged.
                            Bitmap bitmap = ImageUtils.view2Bitmap(mBridgeWebView, statusHeight);
                            boolean isLightColor = ColorUtils.isLightColor(new ColorArt(bitmap).getPrimaryColor());
                            bitmap.recycle();
                            getStatusBarConfig().statusBarDarkFont(!isLightColor).init();
                        } catch (Exception e) {
                        }
                    }, 200);
                }
            }
        };
    }

    /**
     * The title-bar back button goes to the activity's back handling, not to the page's history.
     * History is handled in onKeyDown.
     */
    @Override
    public void onLeftClick(View v) {
        // 返回
        getAttachActivity().onBackPressed();
    }


    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    /**
     * The dialog is built once and reused on later calls. "确定" dismisses it and finishes the host
     * activity.
     */
    private void showDialog() {
        if (mAlertDialog == null) {
            mAlertDialog = new AlertDialog.Builder(getAttachActivity())
                    .setMessage("您确定要关闭该页面吗?")
                    .setNegativeButton("再逛逛", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mAlertDialog != null) {
                                mAlertDialog.dismiss();
                            }
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mAlertDialog != null) {
                                mAlertDialog.dismiss();
                            }
                            getAttachActivity().finish();
                        }
                    })
                    .create();
        }
        mAlertDialog.show();
    }

    /**
     * @return true:已处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // AgentWeb handles the key first, for example going back in page history. Only keys it
        // does not handle reach the default handling. mAgentWeb must already be set by initView.
        if (mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // The web view is paused and resumed before super runs, and destroyed after super in
        // onDestroy. checkAgentWeb skips all of this before initView has run.
        if (checkAgentWeb()) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (checkAgentWeb()) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (checkAgentWeb()) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
    }

    private boolean checkAgentWeb() {
        return mAgentWeb != null && mAgentWeb.getWebLifeCycle() != null;
    }
}
