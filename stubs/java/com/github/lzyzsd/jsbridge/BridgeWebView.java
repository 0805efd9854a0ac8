// Stand-in for the JsBridge library (lzyzsd, not served): a WebView with a two-way message bridge
// to the page. Native side: registerHandler(name, handler), callHandler(name, data, callback).
// Page side: the injected window.WebViewJavascriptBridge (registerHandler, callHandler, send, init)
// queues messages and signals with a yy:// URL; the native side then fetches the queue. A message
// is {handlerName, data, callbackId} or an answer {responseId, responseData}; handleMessage(json)
// takes one such message (tests call it directly, since JavaScript does not run there). Answers to
// the page and calls into it go through evaluateJavascript.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {

    static final String QUEUE_SIGNAL = "yy://__QUEUE_MESSAGE__/";
    static final String FETCH_RETURN = "yy://return/_fetchQueue/";

    private static final String BRIDGE_SCRIPT = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var queue=[],handlers={},callbacks={},uid=1,defaultHandler=null,frame=document.createElement('iframe');"
            + "frame.style.display='none';document.documentElement.appendChild(frame);"
            + "function signal(url){frame.src=url;}"
            + "function doSend(message,callback){if(callback){var id='cb_'+(uid++)+'_'+Date.now();"
            + "callbacks[id]=callback;message.callbackId=id;}queue.push(message);signal('" + QUEUE_SIGNAL + "');}"
            + "window.WebViewJavascriptBridge={"
            + "init:function(handler){defaultHandler=handler;},"
            + "registerHandler:function(name,handler){handlers[name]=handler;},"
            + "callHandler:function(name,data,callback){doSend({handlerName:name,data:data},callback);},"
            + "send:function(data,callback){doSend({data:data},callback);},"
            + "_fetchQueue:function(){var s=JSON.stringify(queue);queue=[];"
            + "signal('" + FETCH_RETURN + "'+encodeURIComponent(s));},"
            + "_handleMessageFromNative:function(json){var m=JSON.parse(json);"
            + "if(m.responseId){var cb=callbacks[m.responseId];delete callbacks[m.responseId];if(cb){cb(m.responseData);}return;}"
            + "var answer=m.callbackId?function(d){doSend({responseId:m.callbackId,responseData:d});}:function(){};"
            + "var h=m.handlerName?handlers[m.handlerName]:defaultHandler;if(h){h(m.data,answer);}}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    /**
     * Calls into the page made before the bridge script was injected; null once it was.
     */
    private List<String> startupMessages = new ArrayList<>();
    private long uniqueId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /**
     * Calls the page's handler; its answer arrives in callback.
     */
    public void callHandler(String handlerName, String data, CallBackFunction callback) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callback != null) {
                String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
                responseCallbacks.put(callbackId, callback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        if (startupMessages != null) {
            startupMessages.add(message.toString());
        } else {
            dispatchToPage(message.toString());
        }
    }

    /**
     * One message from the page: an answer to callHandler ({responseId, responseData}) goes to its
     * callback; a call ({handlerName, data, callbackId}) goes to the registered handler, whose
     * answer is sent back to the page as {responseId: callbackId, responseData}.
     */
    public void handleMessage(String messageJson) {
        JSONObject message;
        try {
            message = new JSONObject(messageJson);
        } catch (JSONException e) {
            return;
        }
        String responseId = message.optString("responseId", null);
        if (responseId != null) {
            CallBackFunction callback = responseCallbacks.remove(responseId);
            if (callback != null) {
                callback.onCallBack(message.optString("responseData", null));
            }
            return;
        }
        String callbackId = message.optString("callbackId", null);
        CallBackFunction answer = data -> {
            if (callbackId == null) {
                return;
            }
            JSONObject response = new JSONObject();
            try {
                response.put("responseId", callbackId);
                response.put("responseData", data);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            dispatchToPage(response.toString());
        };
        BridgeHandler handler = handlers.get(message.optString("handlerName", ""));
        if (handler != null) {
            handler.handler(message.optString("data", null), answer);
        }
    }

    /**
     * True for the bridge's own yy:// URLs, which never load as pages.
     */
    boolean handleBridgeUrl(String url) {
        if (url == null) {
            return false;
        }
        if (url.startsWith(FETCH_RETURN)) {
            try {
                JSONArray messages = new JSONArray(Uri.decode(url.substring(FETCH_RETURN.length())));
                for (int i = 0; i < messages.length(); i++) {
                    handleMessage(messages.getJSONObject(i).toString());
                }
            } catch (JSONException e) {
                // A broken queue is dropped.
            }
            return true;
        }
        if (url.startsWith("yy://")) {
            evaluateJavascript("WebViewJavascriptBridge._fetchQueue();", null);
            return true;
        }
        return false;
    }

    void injectBridge() {
        evaluateJavascript(BRIDGE_SCRIPT, null);
        List<String> pending = startupMessages;
        startupMessages = null;
        if (pending != null) {
            for (String message : pending) {
                dispatchToPage(message);
            }
        }
    }

    private void dispatchToPage(String messageJson) {
        evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(messageJson) + ");", null);
    }
}
