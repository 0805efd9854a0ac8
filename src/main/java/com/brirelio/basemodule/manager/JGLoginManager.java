/*
 * Runs one-tap phone-number login through the JVerification SDK and falls back to the app's own
 * login through LoginCallback.onFail. login branches on the shared loginStatus: LOGGING fails at
 * once, and SUCCESS opens the auth page directly. Any other status shows a loading dialog and runs
 * preLogin, and the page opens only if that pre-login returns SUCCESS. When the page reports code
 * 6000, the token goes to ILoginService; its result resets loginStatus to UNKNOWN and, posted to
 * the main thread, closes the dialog and, on success, the page. loadingDialog and loginStatus are
 * static, so a second flow started before the first ends overwrites them.
 */
package com.brirelio.basemodule.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.core.ActionCallback2;
import app.core.AppContextHolder;
import app.core.AppLogger;
import app.core.DensityUtils;
import app.core.LoadingDialogBuilder;
import app.core.MainExecutor;
import app.core.ServiceLocator;
import app.core.ThemeHelper;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;

import com.brirelio.basemodule.R;
import com.brirelio.basemodule.helper.AppConfigModuleHelper;
import com.brirelio.basemodule.service.ILoginService;

import io.github.telbevel.theme.ThemeUtils;

/**
 * 登陆管理
 */
public class JGLoginManager {

    /**
     * loading的弹窗
     */
    private static ActionCallback2 loadingDialog;

    /**
     * 登录状态
     */
    private static PreLoginStatus loginStatus = PreLoginStatus.UNKNOWN;

    /**
     * Asks the SDK whether verification can be used right now; checkVerifyEnable is the same call
     * under another name.
     */
    public static boolean isVerifyEnabled(Context context) {
        return JVerificationInterface.checkVerifyEnable(context);
    }

    /**
     * Back to UNKNOWN, so the next login runs a fresh preLogin instead of opening the auth page
     * directly.
     */
    public static void resetLoginStatus() {
        loginStatus = PreLoginStatus.UNKNOWN;
    }

    public static boolean checkVerifyEnable(Context context) {
        return isVerifyEnabled(context);
    }

    public static void resetPreLoginStatus() {
        resetLoginStatus();
    }

    /** The one-tap login callback under the name app.core code uses. */
    public interface VerifyCallback extends LoginCallback {
    }

    /** Told whether the one-tap login succeeded or the user chose the app's own login. */
    public interface JVerifyEventListener {
        void onNativeLoginClick();

        void onLoginSuccess();
    }

    /** One-tap login; anything but success (also "not available") goes to the app's own login. */
    public static void tryLogin(Context context, JVerifyEventListener listener) {
        // Maps the two LoginCallback outcomes onto the listener; listener is called without a null
        // check, so it must not be null.
        login(context, new LoginCallback() {
            @Override
            public void onSuccess2() {
                listener.onLoginSuccess();
            }

            @Override
            public void onFail() {
                listener.onNativeLoginClick();
            }
        });
    }

    /** A login by another way succeeded: the one-tap page and its loading dialog close. */
    public static void onLoginSuccess() {
        // Passes a null callback, so only the loading dialog and the auth page are closed and
        // nobody is notified.
        onLoginSuccess(null);
    }

    /**
     * Maps SDK result codes from preLogin and loginAuth onto the states login branches on.
     */
    public enum PreLoginStatus {

        /**
         * 未知
         */
        UNKNOWN(0),

        /**
         * 预登录成功
         */
        SUCCESS(7000),

        /**
         * 预登录中
         */
        LOGGING(7002),

        /**
         * 过期
         */
        EXPIRED(6006),

        /**
         * 预登录返回失败
         */
        FAILED(7001);

        private int value;

        PreLoginStatus(int value) {
            this.value = value;
        }

        /**
         * Compares against each constant's code in turn; any code not listed falls back to
         * UNKNOWN, e.g. 6006 gives EXPIRED while 1234 gives UNKNOWN.
         */
        public static PreLoginStatus fromCode(int code) {
            if (code == SUCCESS.value) {
                return SUCCESS;
            }

            if (code == LOGGING.value) {
                return LOGGING;
            }

            if (code == EXPIRED.value) {
                return EXPIRED;
            }

            if (code == FAILED.value) {
                return FAILED;
            }

            return UNKNOWN;
        }

    }

    /**
     * Drops the SDK's cached pre-login result; called after EXPIRED and after a server login
     * error, so the next attempt has to pre-login again.
     */
    public static void clearPreLoginCache() {
        JVerificationInterface.clearPreLoginCache();
    }

    /**
     * 登陆回调
     */
    public interface LoginCallback {

        /**
         * 登陆成功
         */
        void onSuccess2();

        /**
         * 无法一键登录或选择其他方式登录
         */
        void onFail();

    }

    /**
     * Builds the auth page: a day or night background picked from ThemeHelper, a transparent nav
     * bar with a close icon, and logo, number, slogan, button and privacy row at fixed vertical
     * offsets (112, 236, 283, 331). One extra "other number" link is added, and only its click
     * handler captures callback. Colors come from theme attributes of the given context, so it
     * must be themed.
     */
    private static JVerifyUIConfig buildUiConfig(Context context, LoginCallback callback) {
        // 是否夜间模式
        boolean isNightMode = ThemeHelper.isDarkMode();

        JVerifyUIConfig.Builder builder = new JVerifyUIConfig.Builder();
        // 1.授权页背景
        builder.setAuthBGImgPath(isNightMode ? "common_theme_background_white_bg_night" : "common_theme_background_white_bg");
        //  2.导航栏布局
        // 2-1.导航栏背景设置透明
        builder.setNavColor(Color.TRANSPARENT);
        // 2-2.导航栏普通文字设置为空字符
        builder.setNavText("");
        // 2-3.导航栏返回按键图标设置为关闭
        builder.setNavReturnImgPath("bg_sso_close_btn");
        // 2-4.返回按钮水平偏移距离
        builder.setNavReturnBtnOffsetX(30);
        //  3.logo区域布局
        builder.setLogoImgPath(AppConfigModuleHelper.instance.getSSOLogo());
        // 3-1.logo图标设置宽高
        builder.setLogoWidth(104);
        builder.setLogoHeight(104);
        // 3-2.logo位置 “logo距离导航栏” 下边缘的距离调整
        builder.setLogoOffsetY(112);
        //  4.手机号码区域布局
        builder.setNumFieldOffsetY(236);
        // 4-1.手机号码字体大小、颜色
        builder.setNumberColor(ThemeUtils.getColor(context, R.attr.theme_text_title_color));
        builder.setNumberSize(26);
        // 4-2.隐私栏“ 号码栏”下边框的距离调整
        builder.setSloganOffsetY(283);
        // 4-3.隐私栏“认证服务提供”文本颜色
        builder.setSloganTextColor(12);
        builder.setSloganTextColor(ThemeUtils.getColor(context, R.attr.theme_text_content_secondary_color));
        //  5.授权头像登录按钮区域布局
        // 5-1.“授权头像本机号码一键登录” 下边缘的距离调整
        builder.setLogBtnOffsetY(331);
        // 5-2.“授权头像 本机号码一键登录” 高度
        builder.setLogBtnHeight(54);
        // 5-3.“授权头像本机号码一键登录” 文字内容
        builder.setLogBtnText("本机号码一键登录");
        // 5-4.“授权头像本机号码一键登录” 字体大小
        builder.setLogBtnTextSize(15);
        // 5-5.“授权头像本机号码一键登录” 字体颜色
        builder.setLogBtnTextColor(Color.WHITE);
        // 5-6.“授权头像本机号码一键登录” 按钮图片设置
        builder.setLogBtnImgPath("bg_common_button_bg_solid_r8_primary");
        //  6.“隐私条款” 区域布局配置部分
        // 6-1“隐私条款” 内容文字居中
        builder.setPrivacyTextCenterGravity(true);
        // 6-2“隐私条款” 文字字体大小
        builder.setPrivacyTextSize(12);
        // 6-3“隐私条款” 界面偏移的距离
        builder.setPrivacyOffsetY(50);
        // 6-4 隐私条款文字内容
        builder.setPrivacyText("已经阅读同意", "并授权获取本机号码");
        // 6-5 隐私条款协议名字颜色
        builder.setAppPrivacyColor(ThemeUtils.getColor(context, R.attr.theme_text_title_color), ThemeUtils.getColor(
                context,
                R.attr.theme_text_content_color));
        // 6-7 隐私条款手动勾选toast
        Toast toast = Toast.makeText(context, "请勾选用户协议", Toast.LENGTH_SHORT);
        // The toast text asks the user to tick the agreement; it is handed to the SDK with the
        // hint enabled.
        builder.enableHintToast(true, toast);
        // 6-8 隐私条款的按钮
        builder.setCheckedImgPath("base_common_check_box_orange_checked_new");
        builder.setUncheckedImgPath("base_common_check_box_checkable");
        builder.setPrivacyCheckboxSize(24);
        //  7.自定义控件布局
        // 其他手机号码登录
        builder.addCustomView(createOtherLoginView(context), false, (mContext, view) -> onCustomViewClick(callback, mContext, view));
        return builder.build();
    }

    /**
     * Any tap on the custom link counts as choosing another login and is reported as onFail; the
     * auth page and the dialog are not closed here.
     */
    private static void onCustomViewClick(LoginCallback callback, Context context, View view) {
        if (callback != null) {
            callback.onFail();
        }
    }

    /**
     * A centered TextView 35dp tall, 405dp below the top, with 40dp side margins; unlike the raw
     * builder offsets above, these dp values go through DensityUtils.dpToPx.
     */
    private static View createOtherLoginView(Context context) {
        int margin = DensityUtils.dpToPx(40.0F);
        int height = DensityUtils.dpToPx(35.0F);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, height);
        layoutParams.setMargins(margin, DensityUtils.dpToPx(405.0F), margin, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        TextView otherLoginView = new TextView(context);
        otherLoginView.setGravity(Gravity.CENTER);
        otherLoginView.setText("其他手机号码登录");
        otherLoginView.setTextSize(15.0F);
        otherLoginView.setTextColor(ThemeUtils.getColor(context, R.attr.theme_text_content_color));
        otherLoginView.setLayoutParams(layoutParams);
        return otherLoginView;
    }

    /**
     * 1.调用 preLogin 接口请求token
     */
    public static void preLogin(Context context) {
        // Warms up the pre-login ahead of time; its result only updates loginStatus, so a later
        // login seeing SUCCESS opens the page without waiting.
        JVerificationInterface.preLogin(context, 3000, (code, content) -> onPreLoginResult(code, content));
    }

    /**
     * 预登录结果
     */
    private static void onPreLoginResult(int code, String content) {
        // Only records the state; no dialog or callback is touched, unlike onPreLoginFinished.
        loginStatus = PreLoginStatus.fromCode(code);
    }

    private static void startLoginAuth(Context context, LoginCallback callback) {
        // The config is set before loginAuth opens the page, and rebuilt on every call so the day
        // or night look and this call's callback are the current ones.
        JVerificationInterface.setCustomUIWithConfig(buildUiConfig(context, callback));

        JVerificationInterface.loginAuth(context, false, (code, content, operator) -> {
            onLoginAuthResult(callback, code, content, operator);
        }, new AuthPageEventListener() {

            @Override
            public void onEvent(int cmd, String msg) {
                // On event 8 a loading dialog is shown over the top Activity, skipped if that
                // Activity is finishing or destroyed. onLoginAuthResult, onLoginSuccess or
                // onLoginError later dismisses it through the shared field.
                if (cmd == 8) {
                    Context context = AppContextHolder.getTopContext();
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        if (!activity.isFinishing() && !activity.isDestroyed()) {
                            loadingDialog = new LoadingDialogBuilder(activity).setMessage("加载中...").create();
                            loadingDialog.setCancelable(true);
                            loadingDialog.show();
                        }
                    }
                }
            }

        });
    }

    /**
     * 用户点击按钮登录结果
     * code为6000时将token上传服务器进行登录
     */
    private static void onLoginAuthResult(LoginCallback loginCallback, int code, String loginToken, String operator) {
        AppLogger.log("code=" + code + ",content=" + loginToken + ",operator=" + operator);
        // Only 6000 leads to a server login with the token. Any other code becomes the new
        // loginStatus, e.g. 6006 turns into EXPIRED, so the next login clears the SDK cache first.
        if (code == 6000) {
            ILoginService loginService = ServiceLocator.getModuleRouter().getLoginService();
            if (loginService != null) {
                loginService.login(loginToken, new ILoginService.LoginCallback() {

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // Status resets before the UI work, and the UI work is posted to
                        // MainExecutor rather than run in the service callback.
                        loginStatus = PreLoginStatus.UNKNOWN;
                        MainExecutor.getInstance().post(() -> onLoginError());
                    }

                    @Override
                    public void onSuccess() {
                        // Both outcomes leave UNKNOWN, so the next login starts with a fresh
                        // preLogin.
                        loginStatus = PreLoginStatus.UNKNOWN;
                        MainExecutor.getInstance().post(() -> onLoginSuccess(loginCallback));
                    }
                });
            } else {
                // Without a login service the page closes, but no callback fires.
                dismissAuthActivity();
            }
        } else {
            // 更新预登录状态
            loginStatus = PreLoginStatus.fromCode(code);
            dismissLoadingDialog();
        }
    }

    /**
     * Callback first, then the dialog and the auth page close; a null callback, as from the public
     * onLoginSuccess, only closes them.
     */
    private static void onLoginSuccess(LoginCallback callback) {
        if (callback != null) {
            callback.onSuccess2();
        }
        dismissLoadingDialog();
        dismissAuthActivity();
    }

    /**
     * The auth page stays open and the callback is not called; the SDK pre-login cache is cleared
     * so the next attempt cannot reuse it.
     */
    private static void onLoginError() {
        dismissLoadingDialog();
        clearPreLoginCache();
    }

    /**
     * Nulled after dismiss, so repeat calls do nothing; login and the event-8 handler replace the
     * reference whenever they show a new dialog.
     */
    public static void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public static void dismissAuthActivity() {
        JVerificationInterface.dismissLoginAuthActivity();
    }

    public static void login(Context context, LoginCallback callback) {
        // LOGGING sends the user straight to the other login instead of waiting; fromCode sets it
        // only for code 7002.
        if (loginStatus == PreLoginStatus.LOGGING) {
            if (callback != null) {
                callback.onFail();
            }
            return;
        }

        // EXPIRED clears the cache and then falls into the else branch below, so it runs: clear
        // cache, show dialog, check support, fresh preLogin.
        if (loginStatus == PreLoginStatus.EXPIRED) {
            // 清除SDK内缓存
            JVerificationInterface.clearPreLoginCache();
        }

        if (loginStatus == PreLoginStatus.SUCCESS) {
            // 如果已经预登录成功了则直接拉起
            startLoginAuth(context, callback);
        } else {
            // 显示加载弹窗
            Context mContext = AppContextHolder.getTopContext();
            // The dialog is shown only when the top context is an Activity that is still alive;
            // otherwise the flow goes on without one.
            if (mContext instanceof Activity) {
                Activity activity = (Activity) mContext;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    loadingDialog = new LoadingDialogBuilder(activity).setMessage("加载中...").create();
                    loadingDialog.setCancelable(true);
                    loadingDialog.show();
                }
            }

            // 判断SDK是否支持认证登录
            if (JVerificationInterface.checkVerifyEnable(context)) {
                // 开始预登陆
                JVerificationInterface.preLogin(context, 3000,
                        (code, content) -> onPreLoginFinished(context, callback, code, content));
            } else {
                // Verification unavailable: close the dialog just shown and fall back at once,
                // without a pre-login.
                dismissLoadingDialog();
                if (callback != null) {
                    callback.onFail();
                }
            }
        }
    }

    /**
     * The status is recorded before the branch, so a failed pre-login leaves FAILED or EXPIRED for
     * the next login. The dialog from login is closed in every outcome, before the page opens or
     * onFail runs.
     */
    private static void onPreLoginFinished(Context context, LoginCallback callback, int code, String content) {
        loginStatus = PreLoginStatus.fromCode(code);
        // 关闭loading弹窗
        dismissLoadingDialog();

        // 只有预登录成功的情况下才能拉起授权页
        if (loginStatus == PreLoginStatus.SUCCESS) {
            startLoginAuth(context, callback);
        } else {
            // 预登录出错
            if (loginStatus == PreLoginStatus.EXPIRED) {
                clearPreLoginCache();
            }

            if (callback != null) {
                callback.onFail();
            }
        }
    }

}
