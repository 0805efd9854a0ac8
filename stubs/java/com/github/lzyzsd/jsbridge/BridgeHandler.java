// Stand-in for the JsBridge library (lzyzsd, not served): a native handler the page can call by
// name; it answers through the CallBackFunction.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
