/*
 * Copies the three known keys from the map that payV2 returns into fields and ignores any other
 * keys. A null map leaves all three fields null.
 */
package app.core;

import android.text.TextUtils;

import java.util.Map;

/**
 * The answer of the Alipay SDK's payV2: resultStatus ("9000" is success), result and memo.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        // TextUtils.equals accepts a null key without throwing. A key that is absent leaves its
        // field null.
        for (Map.Entry<String, String> entry : rawResult.entrySet()) {
            String key = entry.getKey();
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = entry.getValue();
            } else if (TextUtils.equals(key, "result")) {
                result = entry.getValue();
            } else if (TextUtils.equals(key, "memo")) {
                memo = entry.getValue();
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
