/*
 * Shares a mini-program link through UmengOpen using fields read from the nested "params" object
 * of the request. A request without "params" is ignored, and no reply is sent to the page in any
 * case.
 */
package com.brirelio.basemodule.fragment.web.actions;

import android.text.TextUtils;

import com.brirelio.umeng.UmengOpen;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareWXMiniAppTask extends BaseJsBridgeTask {

    @Override
    public void onResult(String s) {
        try {
            JSONObject root = new JSONObject(s);
            if (!root.has("params")){return;}
            String params = root.getString("params");
            JSONObject json = new JSONObject(params);
            // optString returns an empty string for any missing field, so partial requests are
            // still shared with blank values.
            String withShareTicket = json.optString("withShareTicket");
            String webpageUrl = json.optString("webpageUrl");
            String userName = json.optString("userName");
            String miniProgramType = json.optString("miniProgramType");
            String path = json.optString("path");
            String title = json.optString("title");
            String description = json.optString("description");
            String thumbData = json.optString("thumbData");
            UmengOpen.INSTANCE.share(mContext, webpageUrl, userName, path, miniProgramType,
                    TextUtils.equals(withShareTicket, "1") ? 1 : 0, title, description, thumbData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String run(String input) {
        return input;
    }
}
