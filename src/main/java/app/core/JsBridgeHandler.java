/*
 * Base for JavaScript bridge handlers, holding the context and a callback that carries one result
 * back to the page. Static helpers gather device details and current user details into JSON
 * objects and read the action name out of a JSON request string. onResult forwards a value to the
 * callback set by setCallback and then drops it, so each setCallback serves one result.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import com.brirelio.basemodule.bean.users.MemberInfoBean;
import com.brirelio.basemodule.service.IAppConfigService;
import com.brirelio.baselib.utils.EncodeUtils;
import com.umeng.analytics.AnalyticsConfig;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsBridgeHandler implements JsBridge.JsCallback<String, String> {

    public BridgeCallback callback;
    public Context context;

    public static JSONObject buildDeviceParams() {
        JSONObject device = new JSONObject();
        try {
            device.put("deviceId", DeviceUtils.getDeviceId());
            // Epoch is the current time string with the device id appended, run through
            // EncodeUtils.
            device.put("Epoch", EncodeUtils.encode(String.format("%s%s", TimeUtils.getCurrentTime(), DeviceUtils.getDeviceId())));
            // 获取渠道号
            String channel = AnalyticsConfig.getChannel(AppContext.getContext());
            device.put("channel", channel);
            // 获取子渠道号
            device.put("subChannel", ChannelUtils.getSubChannel(AppContext.getContext()));
            // 获取当前主题
            device.put("darkMode", ThemeUtils.isDarkMode() ? "1" : "0");

            // The version is added only when the config service exists and reports a non-empty
            // name; dots are removed, so 2.3.1 is sent as 231.
            IAppConfigService appConfigService = AppRouter.getInstance().getAppConfigService();
            if (appConfigService != null) {
                String version = appConfigService.getVersionName();
                if (!TextUtils.isEmpty(version)) {
                    device.put("appVersion", version.replaceAll("\\.", ""));
                }
            }
        } catch (JSONException e) {
            // A JSONException only skips the fields not yet put; the partly filled object is still
            // returned.
            e.printStackTrace();
        }
        return device;
    }

    public static JSONObject buildUserParams() {
        JSONObject device = new JSONObject();
        try {
            MemberInfoBean user = UserManager.getInstance().getMemberInfo();
            // When UserManager has no member info, the returned object is empty rather than null.
            if (user != null) {
                device.put("userMemberId", user.getMember().getId());
                device.put("userProfileId", user.getProfile().getId());

                device.put("nickname", user.getProfile().getNickname());
                device.put("avatarUrl", user.getProfile().getAvatarUrl());
                device.put("accessToken", UserManager.getInstance().getUserSign());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return device;
    }

    public static String parseAction(String content) {
        // Gson parses the JSON into a map; only a string-valued action is returned, so a missing
        // or numeric action gives null.
        Map<String, Object> params = GsonProvider.getGson()
                .fromJson(content, Map.class);
        if (params.containsKey("action")) {
            Object obj = params.get("action");
            if (obj instanceof String) {
                return (String) obj;
            }
        }
        return null;
    }

    @Override
    public void onResult(String value) {
        Logger2.log("callback=" + value);
        if (this.callback != null) {
            this.callback.invoke(value);
        }
        // Clearing after the call makes the callback one-shot: a later onResult without a new
        // setCallback is logged but goes nowhere.
        this.callback = null;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setCallback(BridgeCallback callback) {
        this.callback = callback;
    }

}
