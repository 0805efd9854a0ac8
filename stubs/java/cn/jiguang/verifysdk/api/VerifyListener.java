// Stand-in for the JVerification SDK (not served): result of loginAuth (6000 with a token means
// success).
package cn.jiguang.verifysdk.api;

public interface VerifyListener {

    void onResult(int code, String content, String operator);
}
