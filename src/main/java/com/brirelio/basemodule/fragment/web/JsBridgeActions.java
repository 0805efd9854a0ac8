/*
 * Maps a bridge channel name and an action name to a task class, then creates that task. Two
 * static tables, one per channel, are filled once in the static initializer. createJsBridgeTask
 * chooses the table by channel, reads the action from the JS payload, creates the class by
 * reflection and gives it the callback and context. An unknown channel, an unknown action or a
 * failed creation returns null, so callers must check the result.
 */
package com.brirelio.basemodule.fragment.web;

import android.content.Context;

import app.core.ReLoginTask;

import com.brirelio.basemodule.fragment.web.actions.BaseJsBridgeTask;
import com.brirelio.basemodule.fragment.web.actions.CreateOrderTask;
import com.brirelio.basemodule.fragment.web.actions.DeviceInfoTask;
import com.brirelio.basemodule.fragment.web.actions.JumpToNativeTask;
import com.brirelio.basemodule.fragment.web.actions.JumpToPageTask;
import com.brirelio.basemodule.fragment.web.actions.LoginInfoTask;
import com.brirelio.basemodule.fragment.web.actions.PayOrderTask;
import com.brirelio.basemodule.fragment.web.actions.ShareTask;
import com.brirelio.basemodule.fragment.web.actions.ShareWXMiniAppTask;
import com.brirelio.basemodule.fragment.web.actions.UploadLogTask;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

public class JsBridgeActions {

    public static final String ACTION_KEY = "action";

    /**
     * The first two names are the channels JsBridgeHandler registers for calls from JS. The third
     * is the channel callH5Method uses to call into the page.
     */
    interface HandleMethod {
        String INFO_FROM_NATIVE_APP_ACTION = "getInfoFromNativeAppAction"; // 获取native信息
        String DO_ACTIONS_CALLED_BY_JS = "doActionsCalledByJS"; // JS主动操作
        String DO_ACTIONS_CALLED_BY_NATIVE = "doActionsCalledByNative"; // 原生操作
    }

    // 规定路由
    private static final Map<String, Class<? extends BaseJsBridgeTask>> INFO_FROM_NATIVE_APP_ACTIONS = new HashMap<>();
    private static final Map<String, Class<? extends BaseJsBridgeTask>> DO_ACTIONS_CALLED_BY_JS_ACTIONS = new HashMap<>();


    static {
        // 创建规定任务

        // Native提供信息
        INFO_FROM_NATIVE_APP_ACTIONS.put("getLoginInfo", LoginInfoTask.class);
        INFO_FROM_NATIVE_APP_ACTIONS.put("getDeviceInfo", DeviceInfoTask.class);
        INFO_FROM_NATIVE_APP_ACTIONS.put("relogin", ReLoginTask.class);

        // 调用Native功能
        DO_ACTIONS_CALLED_BY_JS_ACTIONS.put("payOrder", PayOrderTask.class);
        DO_ACTIONS_CALLED_BY_JS_ACTIONS.put("createOrder", CreateOrderTask.class);
        DO_ACTIONS_CALLED_BY_JS_ACTIONS.put("jumpToPage", JumpToPageTask.class);
        DO_ACTIONS_CALLED_BY_JS_ACTIONS.put("jumpToNative", JumpToNativeTask.class);
        DO_ACTIONS_CALLED_BY_JS_ACTIONS.put("uploadLog", UploadLogTask.class);
        DO_ACTIONS_CALLED_BY_JS_ACTIONS.put("share", ShareTask.class);
        DO_ACTIONS_CALLED_BY_JS_ACTIONS.put("shareWxMiniApp", ShareWXMiniAppTask.class);

    }

    /**
     * 创建Js桥接任务
     *
     * @param context  上下文
     * @param type     js触发方式 {比如:"getInfoFromNativeAppAction","doActionsCalledByJS"}
     * @param data     传递的参数
     * @param function js回调方法
     */
    public static BaseJsBridgeTask createJsBridgeTask(Context context, String type, String data, CallBackFunction function) {
        // The action name comes from the payload itself. The channel only decides which table is
        // searched, so the same action name can mean different tasks on different channels.
        String action = BaseJsBridgeTask.parseAction(data);
        Map<String, Class<? extends BaseJsBridgeTask>> actions = getActions(type);
        if (actions == null) {
            return null;
        }
        // An action missing from the chosen table, for example "payOrder" sent on the info
        // channel, returns null and no task runs.
        if (actions.containsKey(action)) {
            Class<? extends BaseJsBridgeTask> clazz = actions.get(action);
            if (clazz == null) {
                return null;
            }
            try {
                // newInstance needs a public no-argument constructor. If creation fails, the error
                // is logged and the method falls through to return null.
                BaseJsBridgeTask task = clazz.newInstance();
                task.setFunction(function);
                task.setContext(context);
                return task;
            } catch (Exception e) {
                Logger.i("BaseJsBridgeTask newInstance error");
            }
        }
        return null;
    }

    private static Map<String, Class<? extends BaseJsBridgeTask>> getActions(String type) {
        // A switch on a String throws NullPointerException for a null type. Both callers pass
        // HandleMethod constants.
        switch (type) {
            case HandleMethod.DO_ACTIONS_CALLED_BY_JS:
                return DO_ACTIONS_CALLED_BY_JS_ACTIONS;

            case HandleMethod.INFO_FROM_NATIVE_APP_ACTION:
                return INFO_FROM_NATIVE_APP_ACTIONS;
        }

        return null;
    }
}
