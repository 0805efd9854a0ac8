/*
 * Drives the phone login screen through four modes: entering a phone number, entering the sent
 * code, entering a number to bind, and entering the code for binding. initData picks the mode from
 * the launch arguments and calls one show method, which toggles the shared views and sends an
 * analytics event. Moving to the code step starts a fresh LoginActivity through start, and the
 * phone, openId and mode travel as extras. Code entry, QQ authorization and event-bus auth codes
 * all end in presenter calls whose callbacks either show a toast or reach completeLogin, which
 * stores the session and goes home. Clicks pass through the aspect handler before handleClick
 * runs.
 */
package com.brirelio.loginmodule.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.core.ActionCallback2;
import app.core.AppLogger;
import app.core.AppManager;
import app.core.AspectHandler;
import app.core.AuthCodeEvent;
import app.core.CacheCleaner;
import app.core.CallbackMarker;
import app.core.GsonProvider;
import app.core.JoinPointFactory;
import app.core.JoinPointInfo;
import app.core.KeyboardUtils2;
import app.core.LoadingDialogBuilder;
import app.core.LoginClickClosure;
import app.core.LoginPresenter;
import app.core.MessageEvent;
import app.core.PlatformAuthListener;
import app.core.PlatformError;
import app.core.PlatformLoginHelper;
import app.core.ServiceLocator;
import app.core.TitleBarActivity;
import app.core.TitleBarHelper;
import app.core.TypedResponseCallback;
import app.core.UserInfoManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brirelio.baselib.widget.password.PassWordLayout;
import com.brirelio.baselib.widget.text.CountdownView;
import com.brirelio.basemodule.event.MoeReporter;
import com.brirelio.basemodule.manager.JGLoginManager;
import com.brirelio.loginmodule.R;
import com.brirelio.loginmodule.bean.LoginInfoBean;
import com.brirelio.loginmodule.login.LoginInputModel;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.umeng.Platform;

import io.github.telbevel.theme.ThemeUtils;

import java.lang.annotation.Annotation;
import java.util.Map;

import org.aspectj.lang.ProceedingJoinPoint;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@Route(path = "/login/login_activity")
public class LoginActivity extends TitleBarActivity
        implements PlatformAuthListener
{
    /**
     * Code entry widget; its onInputFinished callback starts the code login.
     */
    public PassWordLayout passWordLayout;
    public TextView       largeTitleView;
    public TextView       normalTitleView;
    public AppCompatButton loginButton;
    public CountdownView  sendCodeView;
    public LinearLayout   inputLayout;
    public EditText       phoneInput;
    public ConstraintLayout thirdContainer;
    public LinearLayout privacyLayout;
    public ImageView    checkView;
    public TextView     privacyText;

    /**
     * Created at the end of initView. Every network flow shows it before the request and dismisses
     * it in both callbacks.
     */
    public ActionCallback2 loadingDialog;
    /**
     * Holds the number for this screen: read from the intent extra, or set from phoneInput once it
     * passes the length check in handleClick.
     */
    public String phone;
    /**
     * Comes from the launch intent, or from an authorization result that carried no access token.
     * It is sent with code login and passed on to the next screen.
     */
    public String openId;
    public String fromModule;
    public String fromContent;
    /**
     * Defaults to PHONE, and initData also falls back to PHONE when the arguments are missing or
     * carry no mode.
     */
    public LoginInputModel inputMode = LoginInputModel.PHONE;

    /**
     * Created during field initialization with this activity, before any lifecycle method runs.
     */
    public LoginPresenter loginPresenter = LoginPresenter.create(this);

    /**
     * The mode goes in as a Serializable extra under "mode", the same key initData reads back
     * through getArgs.
     */
    public static void start(Context context, LoginInputModel loginInputModel, String phone, String openid) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("mode", loginInputModel);
        intent.putExtra("phone", phone);
        intent.putExtra("openid", openid);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_activity_login;
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        if (getTitleBar() != null) {
            getTitleBar().setTitleColor(ThemeUtils.getColor(getContext(), R.attr.theme_text_title_color));
        }
    }

    @Override
    public void initData() {
        // Without arguments, fromModule and fromContent stay null, and showPhoneState then leaves
        // them out of its report.
        if (getArgs() == null) {
            inputMode = LoginInputModel.PHONE;
        } else {
            // Missing keys default to empty strings, which showPhoneState treats as absent.
            fromModule = getArgs().getString("key_from_module", "");
            fromContent = getArgs().getString("key_from_content", "");
            inputMode = (LoginInputModel) getArgs().getSerializable("mode");
        }

        // phone and openid are read from the intent itself, not from getArgs, so they are set in
        // every mode.
        phone = getIntent().getStringExtra("phone");
        openId = getIntent().getStringExtra("openid");

        if (inputMode == null) {
            // 异常流程
            inputMode = LoginInputModel.PHONE;
        }

        // sendCodeView and the show methods use views bound in initView, so this needs initView to
        // have run first. Only the two code modes start the resend countdown, because a code was
        // just requested before this screen opened.
        switch (inputMode) {
            case PHONE:
                showPhoneState();
                break;
            case CODE:
                showCodeState();
                sendCodeView.start();
                break;
            case BIND:
                showBindState();
                break;
            case BIND_CODE:
                showBindCodeState();
                sendCodeView.start();
                break;
        }
    }

    @Override
    public void initView() {
        super.initView();
        passWordLayout = findViewById(R.id.pwv_input);
        largeTitleView = findViewById(R.id.tv_large_title);
        normalTitleView = findViewById(R.id.tv_normal_title);
        loginButton = findViewById(R.id.btn_login);
        sendCodeView = findViewById(R.id.btn_send_code);
        inputLayout = findViewById(R.id.ll_input_layout);
        phoneInput = findViewById(R.id.et_input_phone);
        thirdContainer = findViewById(R.id.ll_third_container);
        // Both platform buttons are hidden, yet their ids are still registered below, so
        // handleClick keeps their branches.
        findViewById(R.id.btn_wechat_login).setVisibility(View.GONE);
        findViewById(R.id.btn_qq_login).setVisibility(View.GONE);
        privacyLayout = findViewById(R.id.ll_check_privacy);
        checkView = findViewById(R.id.check_view);
        privacyText = findViewById(R.id.tv_privacy);

        // These are the ids handleClick tells apart, either by comparing views or by checking view
        // ids.
        setClickListeners(
                R.id.btn_login,
                R.id.check_view,
                R.id.tv_privacy,
                R.id.btn_send_code,
                R.id.btn_wechat_login,
                R.id.btn_qq_login);

        passWordLayout.setPwdChangeListener(new PassWordLayout.PwdChangeListener() {
            @Override
            public void onInputCleared() {
            }

            @Override
            public void onInputChanged(String str) {
            }

            // Fires once the code has been fully typed. It sends the current phone, the code and
            // openId, so phone must already hold the number the code went to.
            @Override
            public void onInputFinished(String code) {
                // loadingDialog is assigned at the end of initView, which is before any input can
                // finish, so the field is set by the time this runs.
                loadingDialog.show();
                loginPresenter.loginByCode(phone, code, openId,
                        new TypedResponseCallback<LoginInfoBean>(LoginActivity.this, LoginInfoBean.class) {
                            @Override
                            public void onError(int code, String errorMessage) {
                                super.onError(code, errorMessage);
                                loadingDialog.dismiss();
                                showLoginError(LoginActivity.this, errorMessage);
                            }

                            @Override
                            public void onSuccess(PageResponse<LoginInfoBean> response) {
                                super.onSuccess(response);
                                MoeReporter.INSTANCE.putFromModule("sign_verification")
                                                    .putSubModule("verification_complete")
                                                    .putOpType("click")
                                                    .report();
                                // The session is stored and the app navigates home before the
                                // dialog is dismissed.
                                acceptLoginInfo(LoginActivity.this, response.getData());
                                loadingDialog.dismiss();
                            }
                        });
            }
        });
        loadingDialog = new LoadingDialogBuilder(this).setMessage("登录中...").create();
        loadingDialog.setCancelable(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gives the platform login helper the activity result so it can finish a pending
        // third-party authorization.
        PlatformLoginHelper.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The service locator is told about the back press before the activity handles it.
        ServiceLocator.get().onBack();
        super.onBackPressed();
    }

    @Override
    @CallbackMarker
    public void onClick(View view) {
        // Runs handleClick through the CallbackMarker aspect.
        try {
            // The join point reuses the static joinPointPart set when the class loaded, with this
            // activity as both this and target.
            JoinPointInfo joinPoint = JoinPointFactory.makeJP(joinPointPart, this, this, view);
            AspectHandler aspectHandler = AspectHandler.aspectOf();
            Object[] state = {this, view, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new LoginClickClosure(state).link(69648);
            // The annotation is looked up by reflection only on the first click, then read from
            // the static cache.
            Annotation annotation = LoginActivity.clickAnnotation;
            if (annotation == null) {
                annotation = LoginActivity.class.getDeclaredMethod("onClick", View.class)
                        .getAnnotation(CallbackMarker.class);
                LoginActivity.clickAnnotation = annotation;
            }
            aspectHandler.aroundClick(proceedingJoinPoint, (CallbackMarker) annotation);
        } catch (Throwable thrown) {
            // Rethrows whatever the aspect chain threw, unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onLeftClick(View view) {
        // Reports the close-button click before the title bar's default left action runs.
        MoeReporter.INSTANCE.putFromModule("sign_index")
                            .putSubModule("close_button")
                            .putOpType("click")
                            .report();
        super.onLeftClick(view);
    }

    @Override
    public void onPlatformAuthSuccess(Platform platform, PlatformError platformError) {
        // Only QQ is handled here, and other platforms do nothing. The openId and access token are
        // read from the platformError argument and exchanged by the presenter for a result map.
        if (platform == Platform.QQ) {
            loadingDialog.show();
            loginPresenter.platformLogin(platformError.getOpenId(), platformError.getAccessToken(), new TypedResponseCallback<Map>(Map.class) {
                @Override
                public void onError(int code, String errorMessage) {
                    super.onError(code, errorMessage);
                    loadingDialog.dismiss();
                    showOauthError(LoginActivity.this, errorMessage);
                }

                @Override
                public void onSuccess(PageResponse<Map> response) {
                    super.onSuccess(response);
                    loadingDialog.dismiss();
                    // Either the map holds an access token and login completes, or it holds an
                    // openid and the binding screen opens.
                    applyOauthMap(LoginActivity.this, response.getData());
                }
            });
        }
    }

    @Override
    public void onPlatformAuthCancel(Platform platform) {
        // Cancelling only shows a toast; no loading dialog was shown, so nothing needs dismissing.
        showToast("取消授权");
    }

    @Override
    public void onAuthError(Platform platform, Throwable throwable) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCodeResp(AuthCodeEvent baseResp) {
        if (!TextUtils.isEmpty(baseResp.code)) {
            AppLogger.info(baseResp.code);
            loadingDialog.show();
            // The code is exchanged for the same kind of result map as QQ login, and both paths
            // end in handleOauthResult.
            loginPresenter.bindOpenId(baseResp.code, new TypedResponseCallback<Map>(Map.class) {
                @Override
                public void onError(int code, String errorMessage) {
                    super.onError(code, errorMessage);
                    loadingDialog.dismiss();
                    showOauthCodeError(LoginActivity.this, errorMessage);
                }

                @Override
                public void onSuccess(PageResponse<Map> response) {
                    super.onSuccess(response);
                    loadingDialog.dismiss();
                    applyOauthMap(LoginActivity.this, response.getData());
                }
            });
        } else {
            showToast("授权失败，请重新操作");
        }
    }

    public final void completeLogin(LoginInfoBean loginInfoBean) {
        // Token, member info and IM signature are saved first, because CacheCleaner reads the
        // member id from UserInfoManager right after.
        UserInfoManager.getInstance().saveToken(loginInfoBean.getAccessToken());
        UserInfoManager.getInstance().saveMemberInfo(loginInfoBean.getMemberInfo());
        UserInfoManager.getInstance().saveImUserSign(loginInfoBean.getImUserSign());
        CacheCleaner.init(getApplication(), UserInfoManager.getInstance().getMemberId(), null);
        // The other activities are finished and login events are posted before navigating home.
        AppManager.getInstance().finishExcept(LoginActivity.class, LoginActivity.class);
        JGLoginManager.onLoginSuccess();
        MessageEvent.of("login_event_login").post();
        MessageEvent.of("app_event_check_limited").post();
        ServiceLocator.get().navigateHome();
    }

    /**
     * Builds the privacy sentence with two clickable spans. Each name must occur in the sentence
     * string, or indexOf returns -1 and setSpan rejects the range. Example: a name of length 4
     * found at index 6 covers the range 6 to 10.
     */
    public final CharSequence buildPrivacyText() {
        String privacyAndAgreement = getString(R.string.login_privacy_and_agreement);
        String agreementName = getString(R.string.login_agreement);
        String privacyName = getString(R.string.login_privacy);
        int privacyIndex = privacyAndAgreement.indexOf(privacyName);
        int argeementIndex = privacyAndAgreement.indexOf(agreementName);

        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of a name outside its span.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(privacyAndAgreement);
        spannableStringBuilder.setSpan(new PrivacySpan(this, privacyName),
                privacyIndex, privacyIndex + privacyName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new AgreementSpan(this, agreementName),
                argeementIndex, argeementIndex + agreementName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    public final void showPhoneState() {
        largeTitleView.setText(R.string.login_large_title_phone);
        normalTitleView.setText("");
        loginButton.setText(R.string.login_code_button);
        // A LinkMovementMethod is needed for the ClickableSpans to receive taps, and highlight
        // color 0 removes the tap highlight.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyText.setHighlightColor(0);
        privacyText.setText(buildPrivacyText());

        thirdContainer.setVisibility(View.VISIBLE);
        privacyLayout.setVisibility(View.VISIBLE);
        inputLayout.setVisibility(View.VISIBLE);
        passWordLayout.setVisibility(View.GONE);
        loginButton.setVisibility(View.VISIBLE);
        sendCodeView.setVisibility(View.GONE);

        MoeReporter reporter = MoeReporter.INSTANCE;
        // fromModule and fromContent are added only when non-empty, and to-module and op type are
        // always sent.
        if (!TextUtils.isEmpty(fromModule)) {
            reporter.putFromModule(fromModule);
        }
        reporter.putToModule("sign_index")
                .putOpType("show");
        if (!TextUtils.isEmpty(fromContent)) {
            reporter.putContent(fromContent);
        }
        reporter.report();
    }

    public final void showBindState() {
        // Bind mode hides the platform buttons and the privacy row, so handleClick skips the
        // privacy check for it.
        largeTitleView.setText(R.string.login_large_title_bind_phone);
        normalTitleView.setText("");
        loginButton.setText(R.string.login_bind_button);
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyText.setText(buildPrivacyText());

        thirdContainer.setVisibility(View.GONE);
        privacyLayout.setVisibility(View.GONE);
        inputLayout.setVisibility(View.VISIBLE);
        passWordLayout.setVisibility(View.GONE);
        loginButton.setVisibility(View.VISIBLE);
        sendCodeView.setVisibility(View.GONE);

        MoeReporter.INSTANCE.putFromModule("sign_index")
                            .putToModule("sign_mobile")
                            .putOpType("show")
                            .report();
    }

    public final void showCodeState() {
        largeTitleView.setText(R.string.login_large_title_phone);
        // The subtitle is filled with the "+86" prefix followed by the current phone.
        normalTitleView.setText(String.format("已发送4位验证码至 %s %s", "+86", phone));
        loginButton.setText(R.string.login_code_button);

        thirdContainer.setVisibility(View.GONE);
        privacyLayout.setVisibility(View.GONE);
        inputLayout.setVisibility(View.GONE);
        passWordLayout.setVisibility(View.VISIBLE);
        loginButton.setVisibility(View.GONE);
        sendCodeView.setVisibility(View.VISIBLE);

        // After a 300 ms delay, autoSubmitCode clicks the code widget. The same report is sent
        // whichever way this screen was reached.
        postDelayed(this::autoSubmitCode, 300);
        MoeReporter.INSTANCE.putFromModule("sign_index")
                            .putToModule("sign_verification")
                            .putOpType("show")
                            .report();
    }

    public final void showBindCodeState() {
        largeTitleView.setText(R.string.login_large_title_bind_phone);
        normalTitleView.setText(String.format("已发送4位验证码至 %s %s", "+86", phone));
        loginButton.setText(R.string.login_code_button);

        thirdContainer.setVisibility(View.GONE);
        privacyLayout.setVisibility(View.GONE);
        inputLayout.setVisibility(View.GONE);
        passWordLayout.setVisibility(View.VISIBLE);
        loginButton.setVisibility(View.GONE);
        sendCodeView.setVisibility(View.VISIBLE);

        // Same as showCodeState but with bind titles, the delayed autoSubmitBindCode, and a report
        // naming the bind step as its origin.
        postDelayed(this::autoSubmitBindCode, 300);
        MoeReporter.INSTANCE.putFromModule("sign_mobile")
                            .putToModule("sign_verification")
                            .putOpType("show")
                            .report();
    }

    private void autoSubmitCode() {
        // Does nothing while isBusy reports true; otherwise it performs a click on the code entry
        // widget.
        if (isBusy()) {
            return;
        }
        passWordLayout.performClick();
    }

    private void autoSubmitBindCode() {
        // Same guard and action as autoSubmitCode, used by the bind code screen.
        if (isBusy()) {
            return;
        }
        passWordLayout.performClick();
    }

    /**
     * finish true means a code was requested from the number step. On success a new LoginActivity
     * is started in CODE or BIND_CODE, and other modes get only the message. finish false means a
     * resend, which restarts the countdown on this screen. On error, a toast is shown.
     */
    public final void requestVerificationCode(final boolean finish) {
        loginPresenter.requestCode(phone, new TypedResponseCallback<String>(this, String.class) {
            @Override
            public void onError(int code, String errorMessage) {
                super.onError(code, errorMessage);
                showCodeError(LoginActivity.this, errorMessage);
            }

            @Override
            public void onSuccess(PageResponse<String> response) {
                super.onSuccess(response);
                showMessageRes(LoginActivity.this, R.string.common_code_send_hint);
                if (finish) {
                    if (inputMode == LoginInputModel.PHONE) {
                        start(LoginActivity.this, LoginInputModel.CODE, phone, openId);
                    } else if (inputMode == LoginInputModel.BIND) {
                        start(LoginActivity.this, LoginInputModel.BIND_CODE, phone, openId);
                    }
                } else {
                    sendCodeView.start();
                }
            }
        });
    }

    public final void handleOauthResult(Map<String, String> result) {
        // Null or empty results are ignored and leave the screen unchanged.
        if (result == null || result.size() == 0) {
            return;
        }
        if (result.containsKey("accessToken") && !TextUtils.isEmpty(result.get("accessToken"))) {
            // The string map is turned into JSON through JSONObject, then parsed by Gson into a
            // LoginInfoBean so it can take the normal completeLogin path.
            completeLogin(GsonProvider.getGson().fromJson(new JSONObject(result).toString(), LoginInfoBean.class));
        } else {
            // Without an access token, the openid is kept and a bind screen opens with the current
            // phone, which may still be null here.
            openId = result.get("openid");
            start(this, LoginInputModel.BIND, phone, openId);
        }
    }

    @Override
    public void hideKeyboard(View view) {
        KeyboardUtils2.hide(this, view);
    }

    @Override
    public void onRightClick(View v) {
        TitleBarHelper.onRightClick(this, v);
    }

    @Override
    public void onTitleClick(View v) {
        TitleBarHelper.onTitleClick(this, v);
    }

    @Override
    public void showKeyboard(View view) {
        KeyboardUtils2.show(this, view);
    }

    @Override
    public void toggleSoftInput(View view) {
        KeyboardUtils2.toggle(this, view);
    }

    /**
     * Static forwarders called from the anonymous callbacks. Each one passes a result or message
     * to the given activity.
     */
    public static void acceptLoginInfo(LoginActivity activity, LoginInfoBean bean) {
        activity.completeLogin(bean);
    }

    public static void showLoginError(LoginActivity activity, String errorMessage) {
        activity.showToast(errorMessage);
    }

    public static void showMessageRes(LoginActivity activity, int res) {
        activity.showMessage(res);
    }

    public static void showCodeError(LoginActivity activity, String errorMessage) {
        activity.showToast(errorMessage);
    }

    public static void applyOauthMap(LoginActivity activity, Map map) {
        activity.handleOauthResult(map);
    }

    public static void showOauthCodeError(LoginActivity activity, String errorMessage) {
        activity.showToast(errorMessage);
    }

    public static void showOauthError(LoginActivity activity, String errorMessage) {
        activity.showToast(errorMessage);
    }


    public static JoinPointInfo.Part joinPointPart;
    public static Annotation clickAnnotation;

    /**
     * Runs from the static initializer and fills joinPointPart, which describes the single-View
     * onClick that every click join point in this class uses.
     */
    public static void initJoinPoints() {
        JoinPointFactory factory = new JoinPointFactory("LoginActivity.java", LoginActivity.class);

        joinPointPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.brirelio.loginmodule.ui.LoginActivity", "android.view.View",
                        "view", "", "void"), 258);
    }

    public static final void handleClick(LoginActivity activity, View view, JoinPointInfo joinPoint) {
        // The login button has two rules. Bind mode skips the privacy check, and all other modes
        // need checkView selected. Both then need exactly 11 characters: "12345678901" passes, and
        // a 10-character entry only shows the input error.
        if (view == activity.loginButton) {
            if (activity.inputMode == LoginInputModel.BIND) {
                if (activity.phoneInput.getText().toString()
                        .length() != 11) {
                    activity.showMessage(R.string.login_phone_input_error);
                    return;
                } else {
                    activity.phone = activity.phoneInput.getText()
                            .toString();
                    // phone is stored before the request, so the callback and the next screen get
                    // the checked number.
                    activity.requestVerificationCode(true);
                    MoeReporter.INSTANCE.putFromModule("sign_mobile")
                            .putToModule("sign_verification")
                            .putSubModule("binding_button")
                            .putOpType("click")
                            .report();
                    return;
                }
            } else if (!activity.checkView.isSelected()) {
                activity.showMessage(R.string.login_privacy_and_agreement_tips);
                return;
            } else {
                if (activity.phoneInput.getText()
                        .toString()
                        .length() != 11) {
                    activity.showMessage(R.string.login_phone_input_error);
                    return;
                } else {
                    activity.phone = activity.phoneInput.getText()
                            .toString();
                    activity.requestVerificationCode(true);
                    MoeReporter.INSTANCE.putFromModule("sign_index")
                            .putToModule("sign_verification")
                            .putSubModule("get_verification_button")
                            .putOpType("click")
                            .report();
                }
            }
        } else if (view == activity.sendCodeView) {
            // A resend clears any partly typed code. Without a known phone nothing is requested,
            // and the countdown is not restarted.
            activity.passWordLayout.clear();
            if (!TextUtils.isEmpty(activity.phone)) {
                activity.requestVerificationCode(false);
            }
        } else if (view == activity.checkView || view == activity.privacyText) {
            // Tapping the check icon or the sentence outside the links toggles agreement.
            activity.checkView.setSelected(!activity.checkView.isSelected());
        }
        // The id checks run after the view comparisons for every click that did not return
        // earlier. The platform buttons need agreement first, and content "0" or "1" marks which
        // platform was chosen.
        int id = view.getId();
        if (id == R.id.btn_wechat_login) {
            if (!activity.checkView.isSelected()) {
                activity.showMessage(R.string.login_privacy_and_agreement_tips);
                return;
            }
            PlatformLoginHelper.login(activity, Platform.WECHAT, activity);
            MoeReporter.INSTANCE.putFromModule("sign_index")
                    .putToModule("sign_index")
                    .putSubModule("method")
                    .putContent("0")
                    .putOpType("click")
                    .report();
            return;
        }
        if (id == R.id.btn_qq_login) {
            if (!activity.checkView.isSelected()) {
                activity.showMessage(R.string.login_privacy_and_agreement_tips);
                return;
            }
            PlatformLoginHelper.login(activity, Platform.QQ, activity);
            MoeReporter.INSTANCE.putFromModule("sign_index")
                    .putToModule("sign_index")
                    .putSubModule("method")
                    .putContent("1")
                    .putOpType("click")
                    .report();
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Throws the given Throwable as is. The erased cast lets checked exceptions pass through
        // without being declared or wrapped.
        throw (T) thrown;
    }

    static {
        LoginActivity.initJoinPoints();
    }
}
