package app.core;

import android.text.TextUtils;

import java.util.Map;

/**
 * What a platform authorization hands back (the Umeng user-info map): the user's open id and the
 * access token of the authorization.
 */
public class PlatformError {

    private final String openId;
    private final String accessToken;

    public PlatformError(Map<String, String> data) {
        // Umeng names the keys per platform: "openid" or "uid", "accessToken" or "access_token".
        String openid = data.get("openid");
        this.openId = TextUtils.isEmpty(openid) ? data.get("uid") : openid;
        String token = data.get("accessToken");
        this.accessToken = TextUtils.isEmpty(token) ? data.get("access_token") : token;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
