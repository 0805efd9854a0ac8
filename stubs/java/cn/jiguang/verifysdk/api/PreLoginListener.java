// Stand-in for the JVerification SDK (not served): result of preLogin.
package cn.jiguang.verifysdk.api;

public interface PreLoginListener {

    void onResult(int code, String content);
}
