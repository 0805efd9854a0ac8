// Stand-in for the JsBridge library (lzyzsd, not served): receives the answer of a handler call.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);
}
