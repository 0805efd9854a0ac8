/*
 * Implements NetworkClient on top of NetworkUtils. Each method becomes a send call with method
 * code 0 for GET or 1 for POST.
 */
package app.core;

import android.text.TextUtils;

import com.bytedance.applog.network.RangersHttpException;

import java.util.HashMap;
import java.util.Map;

public class RangersHttpClient implements NetworkClient {

    // 请求方式：0 为 GET，1 为 POST
    @Override
    public byte[] postBytes(String url, byte[] body, Map<String, String> headers) throws RangersHttpException {
        // The headers are cast to HashMap, so callers must pass a HashMap or the cast throws. Only
        // the response body bytes are returned.
        return NetworkUtils.sendRequest(1, url, (HashMap<String, String>)headers, body, 1).body;
    }
    @Override
    public String post(String url, byte[] body, Map<String, String> headers) throws RangersHttpException {
        return NetworkUtils.sendRequestForString(1, url, (HashMap<String, String>)headers, body);
    }
    @Override
    public String postWithContentType(String url, byte[] body, String mediaType) throws RangersHttpException {
        // A fresh HashMap keeps the cast in post valid. An empty or null mediaType sends no
        // Content-Type header.
        Map<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(mediaType)) {
            headers.put("Content-Type", mediaType);
        }
        return post(url, body, headers);
    }
    @Override
    public String get(String url, Map<String, String> headers) throws RangersHttpException {
        // The GET call passes a null body.
        return NetworkUtils.sendRequestForString(0, url, (HashMap<String, String>)headers, null);
    }
}
