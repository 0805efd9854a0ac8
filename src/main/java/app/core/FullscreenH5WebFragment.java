/*
 * Shows a web page across the full screen, with a cover view until the page has nearly loaded. The
 * static launchers build a bundle whose key_url carries the page URL plus the status bar height as
 * an h query parameter. initViews reads that URL, lays a cover over the container, creates a
 * BridgeWebView with an extended user agent, loads the page through AgentWeb with the clients
 * built below, and registers the JS bridge. Pause, resume and destroy are forwarded to AgentWeb's
 * lifecycle, and key presses go to AgentWeb first.
 */
package app.core;

import android.app.Activity;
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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brirelio.basemodule.R;
import com.brirelio.basemodule.activity.SingleFragmentActivity;
import com.brirelio.basemodule.fragment.web.JsBridgeHandler;
import com.brirelio.basemodule.service.IAppConfigService;
import com.download.library.Extra;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.gyf.immersionbar.ImmersionBar;
import com.just.agentweb.AgentWeb;

/**
 * H5全屏页
 */
@Route(path = "/base/fullscreen_h5_web_fragment")
public class FullscreenH5WebFragment extends BaseFragment<BalancePresenter> {

    // 状态栏高度
    public int statusBarHeight;

    /**
     * Solid-colour cover over the page, hidden once loading reaches 90%.
     */
    public ImageView coverView;

    public AgentWeb agentWeb;
    public BridgeWebView webView;

    public JsBridgeHandler webHelper;

    /**
     * 构建参数
     *
     * @param activity    activity
     * @param url         url
     * @param extraParams 额外参数
     */
    public static Bundle buildArguments(Activity activity, String url, String extraParams) {
        // Appends h with the status bar height converted by DensityUtils.pxToDp, choosing ? or &
        // by whether the URL already has a query: when the conversion gives 24, page.html becomes
        // page.html?h=24 and page.html?a=1 becomes page.html?a=1&h=24. extraParams is appended as
        // is, so it needs its own leading &. Only key_url is put in the bundle.
        int statusBarHeight = ImmersionBar.getStatusBarHeight(activity);

        String separator = url.contains("?") ? "&" : "?";

        String newUrl = url + separator + "h=" +
                DensityUtils.pxToDp(statusBarHeight) + (TextUtils.isEmpty(extraParams) ? "" : extraParams);
        return BundleBuilder.create()
                .putString("key_url", newUrl)
                .getBundle();
    }

    /**
     * newInstance
     *
     * @param activity activity
     * @param url      url
     * @return FullscreenH5WebFragment
     */
    public static FullscreenH5WebFragment newInstance(Activity activity, String url) {
        FullscreenH5WebFragment fragment = new FullscreenH5WebFragment();
        fragment.setArgumentsSafely(FullscreenH5WebFragment.buildArguments(activity, url, null));
        return fragment;
    }

    /**
     * 打开
     *
     * @param activity    activity
     * @param url         url
     * @param extraParams 额外参数
     */
    public static void launch(Activity activity, String url, String extraParams) {
        // A null or empty URL opens nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        SingleFragmentActivity.start(activity,
                FullscreenH5WebFragment.class,
                FullscreenH5WebFragment.buildArguments(activity, url, extraParams));
    }

    /**
     * 打开
     *
     * @param fragment    fragment
     * @param url         url
     * @param extraParams 额外参数
     */
    public static void launchFromFragment(BaseFragment2<?> fragment, String url, String extraParams) {
        // Same as launch but started from a fragment; a null or empty URL is ignored.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        SingleFragmentActivity.startFromFragment(fragment,
                FullscreenH5WebFragment.class,
                FullscreenH5WebFragment.buildArguments(fragment.getBaseActivity(), url, extraParams));
    }

    public final boolean hasAgentWeb() {
        // Guards the lifecycle calls below, which can run before initViews has created AgentWeb.
        return agentWeb != null && agentWeb.getWebLifeCycle() != null;
    }

    /**
     * 创建ChromeClient
     *
     * @return ChromeClient
     */
    public final ChromeClient createChromeClient() {
        return new ChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // Each progress callback from 90 to 100 posts its own task, so reports at 90, 95
                // and 100 run this work three times, 200 ms after each.
                if (newProgress >= 90 && newProgress <= 100) {
                    MainHandler.getInstance().postDelayed(() -> {
                        coverView.setVisibility(View.GONE);

                        try {
                            // Captures the rendered page using statusBarHeight, takes its dominant
                            // colour and picks dark status bar text for a light colour; the bitmap
                            // is recycled once the colour is read, and any exception leaves the
                            // status bar as it was.
                            Bitmap bitmap = ScreenshotHelper.captureWebView(webView, statusBarHeight);
                            ColorExtractor extractor = new ColorExtractor(bitmap);
                            int dominantColor = extractor.getDominantColor();
                            boolean isLightColor = ColorUtils2.isLightColor(dominantColor);
                            bitmap.recycle();

                            getImmersionBar()
                                    .statusBarDarkFont(!isLightColor) // 根据背景色设置状态栏文字颜色
                                    .init();
                        } catch (Exception e) {
                            // 忽略异常，保持默认状态栏
                        }
                    }, 200L);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Titles reported by the page replace the fragment title.
                FullscreenH5WebFragment.this.setTitle(title);
            }
        };
    }

    /**
     * 创建PageClient
     *
     * @return PageClient
     */
    public final PageClient createWebViewClient() {
        return new PageClient() {
            // Built from the webView field, so webView must be assigned before this method is
            // called, as initViews does.
            public UrlInterceptor urlInterceptor = new UrlInterceptor(webView);

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // 不调用父类实现
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                urlInterceptor.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The string overload leaves the decision entirely to the interceptor.
                return urlInterceptor.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The request overload asks the interceptor first and falls back to the default
                // handling only when it declines.
                if (urlInterceptor.shouldOverrideUrlLoading(view, request.getUrl().toString())) {
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, request);
            }
        };
    }

    /**
     * 创建WebViewConfigurator
     *
     * @return WebViewConfigurator
     */
    public WebViewConfigurator createWebClient() {
        // setAgentWeb stores the instance that bindDownloadListener later reads for its permission
        // interceptor, so it must be set first; the passed download listener is replaced by a
        // DefaultDownloadImpl tied to this fragment's activity.
        return new AgentWebConfigurator() {

            public AgentWeb agentWeb;

            @Override
            public void setAgentWeb(AgentWeb agentWeb) {
                this.agentWeb = agentWeb;
            }

            @Override
            public WebViewListenerBinder bindDownloadListener(WebView webView, DownloadListener downloadListener) {
                return super.bindDownloadListener(webView, new com.just.agentweb.DefaultDownloadImpl(FullscreenH5WebFragment.this.getActivity(), webView, agentWeb.getPermissionInterceptor()) {
                    @Override
                    protected com.download.library.ResourceRequest createResourceRequest(String url) {
                        // Downloads use quick progress, a visible indicator, up to 5 retries and a
                        // block time of 100000 ms.
                        return com.download.library.DownloadImpl
                                .getInstance(FullscreenH5WebFragment.this.getActivity().getApplicationContext())
                                .url(url)
                                .quickProgress()
                                .addHeader("", "")
                                .setEnableIndicator(true)
                                .autoOpenIgnoreMD5()
                                .setRetry(5)
                                .setBlockMaxTime(100000L);
                    }

                    @Override
                    protected void taskEnqueue(com.download.library.ResourceRequest builder) {
                        // Each override only calls super, so result, progress and start behave as
                        // the adapter's defaults.
                        builder.enqueue(new com.download.library.DownloadListenerAdapter() {
                            @Override
                            public boolean onResult(Throwable throwable, Uri path, String url, Extra extra) {
                                return super.onResult(throwable, path, url, extra);
                            }

                            @Override
                            @com.download.library.DownloadingListener.MainThread
                            public void onProgress(String url, long downloaded, long length, long usedTime) {
                                super.onProgress(url, downloaded, length, usedTime);
                            }

                            @Override
                            public void onStart(String url,
                                                String userAgent,
                                                String contentDisposition,
                                                String mimetype,
                                                long contentLength,
                                                Extra extra) {
                                super.onStart(url,
                                        userAgent,
                                        contentDisposition,
                                        mimetype,
                                        contentLength,
                                        extra);
                            }
                        });
                    }
                });
            }
        };
    }

    @Override
    public int getLayoutResId() {
        return R.layout.base_activity_single_fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // AgentWeb is destroyed after the fragment itself, and only if it was created.
        if (hasAgentWeb()) {
            agentWeb.getWebLifeCycle().onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The JS bridge registered in initViews is released with the view.
        if (webHelper != null) {
            webHelper.release();
        }
    }

    public boolean isBackEnabled() {
        return true;
    }

    @Override
    public void onLeftClick(View view) {
        getBaseActivity().onBackPressed();
    }

    @Override
    public void onPause() {
        // The web view is paused before the fragment, and in onResume it is resumed before it.
        if (hasAgentWeb()) {
            agentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (hasAgentWeb()) {
            agentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    public void onLazyLoad() {
    }

    @Override
    public void initViews() {
        // Without a bundle the page loads an empty URL; buildArguments puts no key_title, so the
        // title is null for fragments opened through it.
        Bundle bundle = getBundle();
        String url;
        String title;
        if (bundle != null) {
            title = bundle.getString("key_title");
            url = bundle.getString("key_url");
            AppLogger.log("h5 fragment url=" + url);
        } else {
            title = "";
            url = "";
        }

        setTitle(title);

        // 状态栏高度
        statusBarHeight = ImmersionBar.getStatusBarHeight(this);

        FrameLayout container = (FrameLayout) findViewById(R.id.fragment_container);

        // 页面加载完成前的遮罩
        coverView = new ImageView(getBaseActivity());
        coverView.setBackgroundColor(getColor(R.color.common_window_background_color));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The cover starts 3 dp below the top of the container.
        lp.topMargin = DensityUtils.dpToPx(3.0F);
        container.addView(coverView, lp);

        // 启用WebView调试
        WebView.setWebContentsDebuggingEnabled(
                (getBaseActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        webView = new BridgeWebView(getBaseActivity());
        IAppConfigService appConfigService = ServiceLocator.getInstance().getAppConfigService();
        // When the config service is available, appends a space, the token, a slash, the version
        // name and a trailing space to the default user agent.
        if (appConfigService != null) {
            WebSettings settings = webView.getSettings();
            settings.setUserAgentString(settings.getUserAgentString()
                    .concat(" " + appConfigService.getToken() + "/" + appConfigService.getVersionName() + " "));
        }

        //  使用AgentWeb加载H5页面
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(getColor(R.color.common_primary_color))
                .setAgentWebWebSettings(createWebClient())
                .setWebChromeClient(createChromeClient())
                .setWebViewClient(createWebViewClient())
                .setWebView(webView)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setSecurityType(AgentWeb.SecurityType.DEFAULT_CHECK)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(url);

        // The cover was added to the container before AgentWeb added its view, so it has to be
        // brought forward afterwards.
        coverView.bringToFront(); // 确保覆盖层在WebView之上

        // 注册JsBridge
        webHelper = JsBridgeHandler.create(getBaseActivity(), webView);
        webHelper.register();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb gets the key first and the fragment's default handling runs only if AgentWeb
        // does not consume it; agentWeb must already exist, as there is no null check.
        if (agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

}
