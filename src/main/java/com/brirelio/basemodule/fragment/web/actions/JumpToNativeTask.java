/*
 * Reads pageName, params and refresh from the request and passes them to
 * JsBridgeRouterHelper.jumpTo for native navigation; a missing key is passed as an empty string.
 */
package com.brirelio.basemodule.fragment.web.actions;

import com.brirelio.basemodule.fragment.web.JsBridgeRouterHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class JumpToNativeTask extends BaseJsBridgeTask {
    @Override
    public void onResult(String s) {
        try {
            JSONObject json = new JSONObject(s);
            String name = json.has(KEY_PAGE_NAME) ? json.getString(KEY_PAGE_NAME) : "";
            String params = json.has(KEY_PAGE_PARAMS) ? json.getString(KEY_PAGE_PARAMS) : "";
            String refresh = json.has(KEY_PAGE_REFRESH) ? json.getString(KEY_PAGE_REFRESH) : "";
            JsBridgeRouterHelper.jumpTo(mContext, name, params, refresh);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String run(String input) {
        return input;
    }
}
