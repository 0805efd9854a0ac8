/*
 * Base for tasks that answer JsBridge calls from a web page. Subclasses implement run and override
 * onResult, and this base onResult hands the final reply string to the page's CallBackFunction.
 * The callback comes from the constructor or setFunction, and the Context comes only from
 * setContext; both must be set before a subclass uses them. Static helpers read the action name
 * out of a request payload and build the device and login JSON objects used in replies.
 */
package com.brirelio.basemodule.fragment.web.actions;

import android.content.Context;
import android.text.TextUtils;

import app.core.DeviceInfo2;

import com.bytedance.hume.readapk.HumeSDK;
import com.brirelio.baselib.utils.AESCrypt;
import com.brirelio.baselib.utils.MoeDrawableUtils;
import com.brirelio.baselib.utils.TimeUtils;
import com.brirelio.baselib.utils.Utils;
import com.brirelio.basemodule.bean.users.MemberInfoBean;
import com.brirelio.basemodule.loader.MoeSimpleTask;
import com.brirelio.basemodule.manager.LoginManager;
import com.brirelio.basemodule.router.RouterHelper;
import com.brirelio.basemodule.service.IAppConfigService;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.hjq.gson.factory.GsonFactory;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.AnalyticsConfig;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JsBridge异步任务基类
 */
public abstract class BaseJsBridgeTask implements MoeSimpleTask.TaskRunnable<String, String> {
    /**
     * Keys shared by the jump tasks for reading the target page name, its params value and its
     * refresh flag from the request JSON.
     */
    static final String KEY_PAGE_NAME = "pageName";
    static final String KEY_PAGE_PARAMS = "params";
    static final String KEY_PAGE_REFRESH = "refresh";

    /**
     * Reply channel to the page; it is cleared after the first onResult, so this method delivers
     * at most one reply.
     */
    protected CallBackFunction mFunction;
    protected Context mContext;

    public BaseJsBridgeTask() {
    }

    public BaseJsBridgeTask(CallBackFunction mFunction) {
        this.mFunction = mFunction;
    }

    /**
     * 设置CallBackFunction
     *
     * @param function CallBackFunction
     */
    public void setFunction(CallBackFunction function) {
        mFunction = function;
    }

    /**
     * 设置Context
     *
     * @param mContext Context
     */
    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void onResult(String s) {
        Logger.i("callback=" + s);
        // A task created without a callback still finishes; the reply is only logged.
        if (mFunction != null) {
            mFunction.onCallBack(s);
        }
        // Clearing the callback makes any later call on this task log the value without sending it
        // to the page again.
        mFunction = null;
    }

    /**
     * 解析Action
     *
     * @param data 待解析数据
     * @return 返回Action String
     */
    public static String parseAction(String data) {
        // Parses the whole payload as a generic map and returns the action only when it is a JSON
        // string, e.g. {"action":"jumpTo"} gives "jumpTo", while {"action":1} or a payload without
        // the key gives null.
        Map map = GsonFactory.getSingletonGson().fromJson(data, Map.class);
        String action = null;
        if (map.containsKey("action")) {
            Object o = map.get("action");
            if (o instanceof String) {
                action = (String) o;
            }
        }
        return action;
    }

    /**
     * 创建设备信息JSON串
     */
    public static JSONObject createDeviceInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("deviceId", DeviceInfo2.getDeviceId());
            // Epoch holds the AES-encrypted string of the timestamp followed directly by the
            // device id, with no separator between them.
            String encrypt = AESCrypt.encrypt(String.format("%s%s", TimeUtils.getTimestamp(), DeviceInfo2.getDeviceId()));
            json.put("Epoch", encrypt);
            json.put("channel", AnalyticsConfig.getChannel(Utils.getApp()));
            json.put("subChannel", HumeSDK.getChannel(Utils.getApp()));
            // Dark mode is sent as the string "1" or "0", not as a boolean.
            json.put("darkMode", MoeDrawableUtils.isDarkMode() ? "1" : "0");
            IAppConfigService appConfig = RouterHelper.getAppRouter().getAppConfigService();
            // appVersion is added only when the config service exists and reports a non-empty
            // name; dots are stripped, so "2.10.3" becomes "2103".
            if (appConfig != null) {
                String appVersion = appConfig.getVersionName();
                if (!TextUtils.isEmpty(appVersion)) {
                    appVersion = appVersion.replaceAll("\\.", "");
                    json.put("appVersion", appVersion);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 创建登录信息JSON串
     */
    public static JSONObject createLoginInfo() {
        JSONObject json = new JSONObject();
        try {
            MemberInfoBean info = LoginManager.getInstance().getMemberInfo();
            // With no member info the result is an empty object, not null.
            if (info != null) {
                json.put("userMemberId", info.getMember().getId());
                json.put("userProfileId", info.getProfile().getId());
                json.put("nickname", info.getProfile().getNickname());
                json.put("avatarUrl", info.getProfile().getAvatarUrl());
                json.put("accessToken", LoginManager.getInstance().getToken());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
