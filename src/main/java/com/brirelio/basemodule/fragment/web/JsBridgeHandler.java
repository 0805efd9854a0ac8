/*
 * Receives bridge calls from the page on two channels and runs a task for each one. Each handler
 * asks JsBridgeActions for a task matching the channel and payload, then passes the raw data and
 * the task to MoeSimpleTask.createTask. The task holds the JS callback for its reply. register
 * must be called after create, and release makes the handlers ignore later messages. callH5Method
 * sends data to the page on the native channel and ignores the reply.
 */
package com.brirelio.basemodule.fragment.web;

import android.app.Activity;

import com.brirelio.basemodule.fragment.web.actions.BaseJsBridgeTask;
import com.brirelio.basemodule.loader.MoeSimpleTask;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;

public class JsBridgeHandler {

    /**
     * JS 获取原生信息
     */
    final BridgeHandler INFO_FROM_NATIVE_APP_ACTION = new BridgeHandler() {

        @Override
        public void handler(String data, CallBackFunction function) {
            // After release the message is dropped without calling function, so the page gets no
            // reply.
            if (mWebView == null) {
                return;
            }
            // Unknown actions return null and are dropped without a reply.
            BaseJsBridgeTask task = JsBridgeActions.createJsBridgeTask(mActivity, JsBridgeActions.HandleMethod.INFO_FROM_NATIVE_APP_ACTION,
                    data, function);

            if (task != null) {
                MoeSimpleTask.createTask(data, task);
            }
        }
    };


    /**
     * JS 调用原生操作
     */
    final BridgeHandler DO_ACTIONS_CALLED_BY_JS = new BridgeHandler() {

        @Override
        public void handler(String data, CallBackFunction function) {
            if (mWebView == null) {
                return;
            }
            BaseJsBridgeTask task = JsBridgeActions.createJsBridgeTask(mActivity, JsBridgeActions.HandleMethod.DO_ACTIONS_CALLED_BY_JS,
                    data, function);

            if (task != null) {
                MoeSimpleTask.createTask(data, task);
            }
        }
    };

    /**
     * Passed to each task as its context.
     */
    protected Activity mActivity;
    protected BridgeWebView mWebView;

    public static JsBridgeHandler create(Activity activity, BridgeWebView view) {
        JsBridgeHandler handler = new JsBridgeHandler(activity, view);
        return handler;
    }

    private JsBridgeHandler(Activity activity, BridgeWebView view) {
        this.mActivity = activity;
        this.mWebView = view;
    }

    /**
     * 注册JsHandler
     */
    public void register() {
        // 获取信息操作
        mWebView.registerHandler(JsBridgeActions.HandleMethod.INFO_FROM_NATIVE_APP_ACTION, INFO_FROM_NATIVE_APP_ACTION);
        // js操作
        mWebView.registerHandler(JsBridgeActions.HandleMethod.DO_ACTIONS_CALLED_BY_JS, DO_ACTIONS_CALLED_BY_JS);
    }

    /**
     * 清楚引用
     */
    public void release() {
        // Only the view reference is cleared, and the handlers check it. callH5Method dereferences
        // it, so it must not be called after release.
        mWebView = null;
    }

    public void callH5Method(String params) {
        String methodName = JsBridgeActions.HandleMethod.DO_ACTIONS_CALLED_BY_NATIVE;
        // The page's reply is accepted and ignored.
        mWebView.callHandler(methodName, params, response -> {
        });
    }

}
