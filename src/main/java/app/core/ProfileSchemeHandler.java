/*
 * Handles the profile action by reading a ProfileBean from the JSON data and opening that user's
 * profile.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import com.brirelio.basemodule.bean.users.ProfileBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户scheme处理器
 */
public class ProfileSchemeHandler implements JsonActionHandler {

    @Override
    public boolean canHandle(String action) {
        return TextUtils.equals(action, "profile");
    }

    @Override
    public void handle(Context context, String data) throws JSONException {
        // Invalid JSON throws JSONException here before Gson runs; a null bean returns without
        // navigating.
        JSONObject jsonObject = new JSONObject(data);
        String json = jsonObject.toString();

        ProfileBean profileBean = GsonProvider.getGson().fromJson(json, ProfileBean.class);

        if (profileBean == null) {
            return;
        }

        // 打开用户详情
        ServiceLocator.getRouter()
                .openProfile(context, profileBean.getId());

    }
}
