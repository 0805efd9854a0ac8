/*
 * Settings screen that binds six setting bars, a logout button and two switches, and routes their
 * taps through AspectJ around-advice. initJoinPoints builds static join-point descriptions once at
 * class load; onClick, H0 and O0 each wrap the call in a closure and pass it to an aspect, which
 * decides whether the matching static Body method runs. Switch changes write the push preference
 * or the dark-mode setting, and logout clears the local session once the server call returns,
 * whether it succeeded or failed. initViews must run before applyTheme, which recolors the views
 * it found.
 */
package app.core;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brirelio.baselib.widget.SettingBar;
import com.brirelio.baselib.widget.SwitchButton;
import com.brirelio.basemodule.activity.SingleFragmentActivity;
import com.brirelio.basemodule.helper.AppConfigModuleHelper;
import com.brirelio.basemodule.service.IImService;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.usermodule.R;

import io.github.telbevel.theme.DarkMode;

import java.lang.annotation.Annotation;

/**
 * desc:设置
 */
@Route(path = "/user/setting_fragment")
public class SettingFragment extends BaseFragment<BalancePresenter>  {
    /**
     * Static join-point descriptions built once by initJoinPoints; each paired Annotation field
     * caches that method's reflected annotation.
     */
    public static WovenJoinPoint.StaticPart onClickJoinPoint = null;
    public static Annotation onClickAnnotation;
    public static WovenJoinPoint.StaticPart goAccountSettingJoinPoint = null;
    public static Annotation goAccountSettingAnnotation;
    public static WovenJoinPoint.StaticPart tryLogoutJoinPoint = null;
    public static Annotation tryLogoutAnnotation;

    public SettingBar bindPhoneBar, userAgreementBar, userPrivacyBar, aboutUsBar, contactUsBar, underAgeContactBar;

    public SwitchButton pushSwitch;
    public SwitchButton themeSwitch;

    public TextView logoutButton;

    static {
        // Runs at class load, so the static parts exist before any intercepted method is called.
        initJoinPoints();
    }

    // Describes the intercepted methods for the aspects
    public static void initJoinPoints() {
        JoinPointFactory factory = new JoinPointFactory("SettingFragment.java", SettingFragment.class);
        // Each static part records the intercepted method's name, declaring type, parameter and
        // return type; these names must stay in step with the methods looked up by reflection
        // later.
        onClickJoinPoint = factory.makeStaticPart("method-execution",
                factory.makeMethodSignature("1", "onClick", "com.brirelio.usermodule.ui.SettingFragment",
                        "android.view.View", "view", "", "void"), 144);
        goAccountSettingJoinPoint = factory.makeStaticPart("method-execution",
                factory.makeMethodSignature("2", "goAccountSetting", "com.brirelio.usermodule.ui.SettingFragment",
                        "", "", "", "void"), 175);
        tryLogoutJoinPoint = factory.makeStaticPart("method-execution",
                factory.makeMethodSignature("2", "tryLogout", "com.brirelio.usermodule.ui.SettingFragment",
                        "", "", "", "void"), 180);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.user_fragment_setting;
    }

    @CallbackMarker
    @Override
    public void onClick(final View v) {
        try {
            // Captures this call's target and view; the state array hands the fragment, view and
            // join point to the closure the aspect can proceed through.
            WovenJoinPoint joinPoint = JoinPointFactory.makeJoinPointWithArg(onClickJoinPoint, this, this, v);
            CallbackMarkerAspect aspect = CallbackMarkerAspect.aspectOf();
            Object[] state = {this, v, joinPoint};
            org.aspectj.lang.ProceedingJoinPoint proceeding = new OnClickClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = onClickAnnotation;
            // Looked up by reflection once and cached in the static field; the lookup uses the
            // name onClick and a View parameter, so renaming the method or changing its signature
            // makes getDeclaredMethod throw.
            if (annotation == null) {
                annotation = SettingFragment.class.getDeclaredMethod("onClick", View.class)
                        .getAnnotation(CallbackMarker.class);
                onClickAnnotation = annotation;
            }
            // the aspect decides whether onClickBody runs
            aspect.around(proceeding, (CallbackMarker) annotation);
        } catch (Throwable throwable) {
            // Any Throwable, including checked ones from reflection or the advice, leaves this
            // method unchanged rather than wrapped.
            throw sneakyThrow(throwable);
        }
    }

    public static final void onClickBody(SettingFragment fragment, View v, WovenJoinPoint joinPoint) throws Throwable {
        // Dispatches on the tapped view's id; ids not listed here do nothing.
        int id = v.getId();
        if (id == R.id.sb_bind_phone) {
            // Goes through H0 so the AutoLogin advice runs before account settings can open.
            fragment.H0();
        } else if (id == R.id.sb_user_privacy) {
            ServiceLocator.web().openWeb(fragment.getHostActivity(), fragment.getString(R.string.login_privacy),
                    AppConfigModuleHelper.instance.getPrivacy());
        } else if (id == R.id.sb_user_agreement) {
            ServiceLocator.web().openWeb(fragment.getHostActivity(), fragment.getString(R.string.login_agreement),
                    AppConfigModuleHelper.instance.getAgreement());
        } else if (id == R.id.sb_contact_us || id == R.id.sb_under_age_contact) {
            //联系我们
            IImService service = ServiceLocator.im().getImService();
            // Without an IM service the contact tap has no effect.
            if (service != null) {
                service.sendImage("5473", "客服");
            }
        } else if (id == R.id.sb_about_us) {
            ServiceLocator.user().openAboutUs(fragment.getHostActivity());
        } else if (id == R.id.btn_logout) {
            // Logout also passes through AutoLogin advice, via O0.
            fragment.O0();
        }
    }

    // goAccountSetting, intercepted by the AutoLogin aspect
    @AutoLogin
    public final void H0() throws Throwable {
        // Same wrapping as onClick without an argument; the annotation is found by the name H0, so
        // that name must not change.
        WovenJoinPoint joinPoint = JoinPointFactory.makeJoinPoint(goAccountSettingJoinPoint, this, this);
        AutoLoginAspect aspect = AutoLoginAspect.aspectOf();
        Object[] state = {this, joinPoint};
        org.aspectj.lang.ProceedingJoinPoint proceeding = new GoAccountSettingClosure(state).linkClosureAndJoinPoint(69648);
        Annotation annotation = goAccountSettingAnnotation;
        if (annotation == null) {
            annotation = SettingFragment.class.getDeclaredMethod("H0").getAnnotation(AutoLogin.class);
            goAccountSettingAnnotation = annotation;
        }
        aspect.around(proceeding, (AutoLogin) annotation);
    }

    /**
     * Opens the account settings fragment for a result with request code 0xFF01, 65281 in decimal.
     */
    public static final void goAccountSettingBody(SettingFragment fragment, WovenJoinPoint joinPoint) {
        SingleFragmentActivity.startFromFragmentForResult(fragment,
                AccountSettingFragment.class,
                null, 0xFF01);
    }

    @Override
    public void onLeftClick(View v) {
        getHostActivity().onBackPressed();
    }

    // tryLogout, intercepted by the AutoLogin aspect
    @AutoLogin
    public final void O0() throws Throwable {
        // Mirrors H0, with the annotation found by the name O0.
        WovenJoinPoint joinPoint = JoinPointFactory.makeJoinPoint(tryLogoutJoinPoint, this, this);
        AutoLoginAspect aspect = AutoLoginAspect.aspectOf();
        Object[] state = {this, joinPoint};
        org.aspectj.lang.ProceedingJoinPoint proceeding = new TryLogoutClosure(state).linkClosureAndJoinPoint(69648);
        Annotation annotation = tryLogoutAnnotation;
        if (annotation == null) {
            annotation = SettingFragment.class.getDeclaredMethod("O0").getAnnotation(AutoLogin.class);
            tryLogoutAnnotation = annotation;
        }
        aspect.around(proceeding, (AutoLogin) annotation);
    }

    public static final void tryLogoutBody(SettingFragment fragment, WovenJoinPoint joinPoint) {
        // Only asks for confirmation; the listener set on the dialog starts requestLogout.
        new ConfirmDialogBuilder(fragment.getHostActivity())
                .setMessage(fragment.getString(R.string.user_logout))
                .setPositive(fragment.getString(R.string.common_confirm))
                .setNegative(fragment.getString(R.string.common_cancel))
                .setListener(dialog -> fragment.requestLogout())
                .show();
    }

    public final void requestLogout() {
        // Both callbacks call super first, then clear the local session and notify the user
        // service, so the user is logged out locally whether or not the server request succeeds.
        UserApi.with(this).logout(new TypedResponseCallback<String>(this, String.class) {
            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                //退出登录
                UserManager.getInstance().logout();
                ServiceLocator.user().onLoggedOut(getHostActivity());
            }

            @Override
            public void onSuccess(PageResponse<String> response) {
                super.onSuccess(response);
                //退出登录
                UserManager.getInstance().logout();
                ServiceLocator.user().onLoggedOut(getHostActivity());
            }
        });

    }

    @Override
    public void initViews() {
        bindPhoneBar = (SettingBar) findViewById(R.id.sb_bind_phone);
        userAgreementBar = (SettingBar) findViewById(R.id.sb_user_agreement);
        userPrivacyBar = (SettingBar) findViewById(R.id.sb_user_privacy);
        aboutUsBar = (SettingBar) findViewById(R.id.sb_about_us);
        contactUsBar = (SettingBar) findViewById(R.id.sb_contact_us);
        underAgeContactBar = (SettingBar) findViewById(R.id.sb_under_age_contact);

        logoutButton = (TextView) findViewById(R.id.btn_logout);
        // The logout button shows only when a user sign is present.
        if (UserManager.getInstance().hasUserSign()) {
            logoutButton.setVisibility(View.VISIBLE);
        } else {
            logoutButton.setVisibility(View.GONE);
        }


        pushSwitch = (SwitchButton) findViewById(R.id.sb_push_button);
        // Switch colors come from theme attributes; applyTheme repeats these calls after a theme
        // change.
        int colorPrimary = io.github.telbevel.theme.ThemeUtils.getColor(getContext(), R.attr.colorPrimary);
        int colorLine = io.github.telbevel.theme.ThemeUtils.getColor(getContext(), R.attr.theme_line_primary_color);
        pushSwitch.e(colorPrimary, colorPrimary, colorLine, colorLine);
        // The push preference defaults to enabled when nothing has been stored yet.
        boolean isPushEnable = DeviceIdStore.getBoolean("key_push_button", true);
        pushSwitch.setChecked(isPushEnable);
        // The listener is attached after setChecked, so restoring the saved state is not routed
        // through setPushEnabled.
        pushSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            setPushEnabled(buttonView, isChecked);
        });
        themeSwitch = (SwitchButton) findViewById(R.id.sb_theme_button);
        themeSwitch.e(colorPrimary, colorPrimary, colorLine, colorLine);
        // Checked only when the current app theme value equals 2016.
        themeSwitch.setChecked(io.github.telbevel.theme.MultiTheme.getAppTheme() == 2016);
        themeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            setDarkMode(buttonView, isChecked);
        });
        // All seven ids route taps to onClick, where the aspect and the id dispatch take over.
        setOnClickListener(R.id.sb_bind_phone, R.id.sb_user_privacy, R.id.sb_user_agreement, R.id.sb_contact_us,
                R.id.sb_under_age_contact, R.id.sb_about_us, R.id.btn_logout);

    }

    /**
     * Writes the new state under the same key initViews reads, then shows a toast for the on or
     * off case.
     */
    private void setPushEnabled(SwitchButton buttonView, boolean isChecked) {
        if (isChecked) {
            DeviceIdStore.putBoolean("key_push_button", true);
            showToast("开启推送通知");
        } else {
            DeviceIdStore.putBoolean("key_push_button", false);
            showToast("关闭推送通知");
        }
    }

    /**
     * Maps the switch state straight to dark mode on or off; static because it reads no fragment
     * state.
     */
    private static void setDarkMode(SwitchButton buttonView, boolean isChecked) {
        if (isChecked) {
            io.github.telbevel.theme.MultiTheme.setDarkMode(DarkMode.on);
        } else {
            io.github.telbevel.theme.MultiTheme.setDarkMode(DarkMode.off);
        }
    }

    @Override
    public void reload() {

    }

    @Override
    public void applyTheme() {
        // Base theming runs first, then colors are re-read from the now current theme.
        super.applyTheme();
        int textColor = io.github.telbevel.theme.ThemeUtils.getColor(getHostActivity(), R.attr.theme_text_title_color);
        // The bar fields are assigned in initViews, so calling applyTheme before initViews throws
        // NullPointerException.
        bindPhoneBar.a(textColor);
        userAgreementBar.a(textColor);
        userPrivacyBar.a(textColor);
        aboutUsBar.a(textColor);
        contactUsBar.a(textColor);
        underAgeContactBar.a(textColor);


        int dividerColor = io.github.telbevel.theme.ThemeUtils.getColor(getHostActivity(), R.attr.theme_line_secondary_color);
        bindPhoneBar.g(dividerColor);
        userAgreementBar.g(dividerColor);
        userPrivacyBar.g(dividerColor);
        aboutUsBar.g(dividerColor);
        contactUsBar.g(dividerColor);
        underAgeContactBar.g(dividerColor);

        int colorPrimary = io.github.telbevel.theme.ThemeUtils.getColor(getContext(), R.attr.colorPrimary);
        int colorLine = io.github.telbevel.theme.ThemeUtils.getColor(getContext(), R.attr.theme_line_primary_color);
        pushSwitch.e(colorPrimary, colorPrimary, colorLine, colorLine);
        themeSwitch.e(colorPrimary, colorPrimary, colorLine, colorLine);
    }

    // rethrows a checked Throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure leaves the cast unchecked, so the original Throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
