/*
 * Routed fragment that loads the "key_url" argument in an AgentWeb view inside a titled layout. It
 * first shows "key_title", then swaps in the title the page reports. The AgentWeb instance built
 * in initView receives the fragment's pause, resume and destroy calls and gets first chance at key
 * presses, so initView has to run before any of those callbacks.
 */
package app.core;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brirelio.basemodule.R;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;

/**
 * 专门显示WebView和title的Fragment
 */
@Route(path = "/base/simple_web_view_fragment")
public class SimpleWebViewFragment extends BaseFragment<BalancePresenter> {

    public AgentWeb agentWeb;
    /**
     * URL overrides go to the default handling. onPageStarted is left empty, so the superclass
     * start behaviour is skipped.
     */
    public UrlAgentWebViewClient webClient = new UrlAgentWebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }
    };
    /**
     * Each title the page reports overwrites the title set from arguments.
     */
    public DefaultPlaceholder chromeClient = new DefaultPlaceholder() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            SimpleWebViewFragment.this.setTitle(title);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.base_activity_single_fragment_with_title;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Without arguments both stay empty. With arguments, a missing key gives null, and that
        // null is passed on to setTitle and go.
        String title = "";
        String url = "";
        Bundle arguments = getBundle();
        if (arguments != null) {
            title = arguments.getString("key_title");
            url = arguments.getString("key_url");
        }

        setTitle(title);
        FrameLayout flContainer = (FrameLayout) findViewById(R.id.fragment_container);
        // Builds a web view that fills the container, with a progress indicator in the primary
        // colour, an error page for main-frame failures and strict security checking. It asks the
        // user before opening other pages, intercepts unknown URLs, then starts loading url.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(flContainer, new FrameLayout.LayoutParams(-1, -1))
                .useDefaultIndicator(getColor(R.color.common_primary_color))
                .setWebChromeClient(chromeClient)
                .setWebViewClient(webClient)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(url);
    }

    @Override
    public void onLeftClick(View v) {
        getAttachActivity().onBackPressed();
    }

    @Override
    public void onPause() {
        // The web view is paused before the fragment's own onPause and resumed before its
        // onResume.
        this.agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }


    @Override
    public void onResume() {
        this.agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The web view is destroyed only after super.onDestroy, the reverse of the pause and
        // resume order.
        this.agentWeb.getWebLifeCycle().onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb handles keys first, such as Back moving through the page history. Only keys it
        // does not consume reach the base fragment.
        if (this.agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }
}
