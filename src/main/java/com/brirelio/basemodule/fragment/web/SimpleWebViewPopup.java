/*
 * A bottom popup with a title bar above an AgentWeb page. The static show builds it from a title,
 * a URL and a maximum height, then displays it through PopupConfig. onCreate sizes the web
 * container, attaches AgentWeb to the host activity and loads the URL. When no title was passed,
 * the page title from the chrome client fills the bar. Key-up events reach AgentWeb first, and the
 * left bar button dismisses the popup. Dismissing it destroys the web lifecycle.
 */
package com.brirelio.basemodule.fragment.web;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.core.DefaultPlaceholder;
import app.core.DensityUtils;
import app.core.PopupConfig;
import app.core.ThemeHelper;
import app.core.TitleBarListener;
import app.core.WebViewClientAdapter;

import com.brirelio.baselib.utils.ViewUtils;
import com.brirelio.basemodule.R;
import com.hjq.bar.TitleBar;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;

public class SimpleWebViewPopup extends BottomPopupView implements TitleBarListener {
    /**
     * A null or empty title lets onReceivedTitle replace the bar text with the page's own title.
     */
    public String title;
    public String url;
    /**
     * Null until onCreate runs, so onDismiss and onKeyUp check it first.
     */
    public AgentWeb agentWeb;
    public TitleBar titleBar;
    /**
     * Total popup height in pixels. Zero or less keeps the container's layout height.
     */
    public int maxHeight;

    /**
     * With this constructor url stays null and maxHeight stays 0, so the container is not resized.
     */
    public SimpleWebViewPopup(@NonNull Context context) {
        super(context);
    }

    public SimpleWebViewPopup(@NonNull Context context, String title, String url, int maxHeight) {
        super(context);
        this.title = title;
        this.url = url;
        this.maxHeight = maxHeight;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(title == null ? "" : title);
        titleBar.p(this);
        FrameLayout webContainer = findViewById(R.id.web_container);
        // 44 dp is taken off for the title bar. For example, maxHeight 1000 px at density 3 leaves
        // 1000 - 132 = 868 px for the web view.
        if (maxHeight > 0) {
            ViewUtils.setSize(webContainer, ViewGroup.LayoutParams.MATCH_PARENT, maxHeight - DensityUtils.dpToPx(44.0F));
        }

        // The context is cast to Activity, so the popup must be created with an Activity. The two
        // client fields are set in field initializers while the object is constructed, so they are
        // already non-null here.
        agentWeb = com.just.agentweb.AgentWeb.with((Activity) getContext())
                .setAgentWebParent(webContainer, new FrameLayout.LayoutParams(-1, -1))
                .useDefaultIndicator(ContextCompat.getColor(getContext(), R.color.common_primary_color))
                .setWebChromeClient(webChromeClient)
                .setWebViewClient(webViewClient)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK).setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .interceptUnkownUrl().createAgentWeb().ready().go(url);//访问URL
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Skipped if the popup is dismissed before onCreate has built AgentWeb.
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onDestroy();
        }
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.base_popup_layout_simple_web;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // AgentWeb gets the key first, for example a back press it handles itself. Only keys it
        // does not consume reach the popup's default handling.
        if (agentWeb != null && agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    public WebViewClientAdapter webViewClient = new WebViewClientAdapter() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }
    };


    public DefaultPlaceholder webChromeClient=new DefaultPlaceholder(){

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The page title is used only when no title was passed in and the page title is
            // non-empty. A passed title is never overwritten.
            if (TextUtils.isEmpty(SimpleWebViewPopup.this.title) && titleBar != null && !TextUtils.isEmpty(title)) {
                titleBar.setTitle(title);
            }
        }

    };

    @Override
    public void onLeftClick(View v) {
        dismiss();
    }

    @Override
    public void onTitleClick(View v) {

    }

    @Override
    public void onRightClick(View v) {

    }


    /**
     * The navigation bar color follows night mode, and a semi-transparent shadow covers the screen
     * behind. The popup is returned so the caller can dismiss it later.
     */
    public static BasePopupView show(Context context, String title, String url, int maxHeight) {
        int backgroundColor = ContextCompat.getColor(context, ThemeHelper.isNightMode() ? R.color.black20 : R.color.white20);
        SimpleWebViewPopup simpleWebViewPopup = new SimpleWebViewPopup(context, title, url, maxHeight);
        new PopupConfig.Builder(context)
                .setShadowBgColor(Color.parseColor("#80000000"))
                .setNavigationBarColor(backgroundColor)
                .apply(simpleWebViewPopup)
                .show();
        return simpleWebViewPopup;
    }
}
