/*
 * Shows the user settings screen: rows for binding a phone, the user agreement, the privacy
 * policy, contact and about, plus a push-notification switch, a dark-theme switch and a logout
 * button. initView looks up every view, sets the switches' starting states and listeners, and
 * routes row clicks to onClick. configCustomView then repaints rows and switches from the current
 * theme attributes, so it depends on the fields that initView assigns. Logout runs in two steps:
 * tryLogout asks for confirmation in a dialog, and logout then calls the server.
 */
package com.brirelio.usermodule.ui;

import android.view.View;
import android.widget.TextView;

import com.brirelio.baselib.aop.SingleClick;
import com.brirelio.baselib.dialog.MessageDialog;
import com.brirelio.baselib.widget.SettingBar;
import com.brirelio.baselib.widget.SwitchButton;
import com.brirelio.basemodule.activity.BaseActivity;
import com.brirelio.basemodule.activity.SingleFragmentActivity;
import com.brirelio.basemodule.aop.NeedLogin;
import com.brirelio.basemodule.api.callback.SimpleCallback;
import com.brirelio.basemodule.fragment.TitleBarFragment;
import com.brirelio.basemodule.helper.AppConfigModuleHelper;
import com.brirelio.basemodule.helper.CommonConfig;
import com.brirelio.basemodule.manager.LoginManager;
import com.brirelio.basemodule.router.RouterHelper;
import com.brirelio.basemodule.service.IImService;
import com.brirelio.loginmodule.api.LoginApi;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.usermodule.R;

import io.github.telbevel.theme.DarkMode;
import io.github.telbevel.theme.MultiTheme;
import io.github.telbevel.theme.ThemeUtils;

public class SettingFragment extends TitleBarFragment<BaseActivity> {
    /**
     * Request code passed when opening the account settings screen, so the result from that screen
     * can be matched to this request.
     */
    static final int REQUEST_CODE_BIND_PHONE = 0xFF01;

    protected SettingBar mBindPhoneSetting;
    protected SettingBar mUserAgreementSetting;
    protected SettingBar mUserPrivacySetting;
    protected SettingBar mAboutUsSetting;
    protected SettingBar mContactUsSetting;
    protected TextView mLogoutButton;
    protected SwitchButton mPushButton;
    protected SwitchButton mThemeButton;

    @Override
    protected int getLayoutId() {
        return R.layout.user_fragment_setting;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void configCustomView() {
        super.configCustomView();
        // Colours are read from theme attributes each time this runs, so the rows follow whichever
        // theme is active, light or dark.
        int textTitleColor = ThemeUtils.getColor(getAttachActivity(), R.attr.theme_text_title_color);
        mBindPhoneSetting.setLeftColor(textTitleColor);
        mUserAgreementSetting.setLeftColor(textTitleColor);
        mUserPrivacySetting.setLeftColor(textTitleColor);
        mAboutUsSetting.setLeftColor(textTitleColor);
        mContactUsSetting.setLeftColor(textTitleColor);

        int lineColor = ThemeUtils.getColor(getAttachActivity(), R.attr.theme_line_secondary_color);
        mBindPhoneSetting.setLineColor(lineColor);
        mUserAgreementSetting.setLineColor(lineColor);
        mUserPrivacySetting.setLineColor(lineColor);
        mAboutUsSetting.setLineColor(lineColor);
        mContactUsSetting.setLineColor(lineColor);

        // These switch colours repeat the ones set in initView. Setting them again here keeps the
        // switches in step with the theme after the view is built.
        int color = ThemeUtils.getColor(getContext(), R.attr.colorPrimary);
        int lineColor2 = ThemeUtils.getColor(getContext(), R.attr.theme_line_primary_color);
        mPushButton.setColor(color, color, lineColor2, lineColor2);
        mThemeButton.setColor(color, color, lineColor2, lineColor2);
    }

    @Override
    protected void initView() {
        mBindPhoneSetting = findViewById(R.id.sb_bind_phone);
        mUserAgreementSetting = findViewById(R.id.sb_user_agreement);
        mUserPrivacySetting = findViewById(R.id.sb_user_privacy);
        mAboutUsSetting = findViewById(R.id.sb_about_us);
        mContactUsSetting = findViewById(R.id.sb_contact_us);
        mLogoutButton = findViewById(R.id.btn_logout);
        // The logout button's visibility is set from the login state only once, when the view is
        // created.
        if (LoginManager.getInstance().isLogin()) {
            mLogoutButton.setVisibility(View.VISIBLE);
        } else {
            mLogoutButton.setVisibility(View.GONE);
        }
        mPushButton = findViewById(R.id.sb_push_button);
        int color = ThemeUtils.getColor(getContext(), R.attr.colorPrimary);
        int lineColor2 = ThemeUtils.getColor(getContext(), R.attr.theme_line_primary_color);
        mPushButton.setColor(color, color, lineColor2, lineColor2);
        // Defaults to true when nothing has been saved yet, so push notifications start switched
        // on.
        boolean check = CommonConfig.getBoolean("key_push_button", true);
        mPushButton.setChecked(check);
        // The listener is attached after setChecked, so restoring the saved state does not call
        // it. Only a change the user makes writes the preference and shows a toast.
        mPushButton.setOnCheckedChangeListener((noName, isChecked) -> {
            if (isChecked) {
                CommonConfig.putBoolean("key_push_button", true);
                showToast("开启推送通知");
            } else {
                CommonConfig.putBoolean("key_push_button", false);
                showToast("关闭推送通知");
            }
        });
        mThemeButton = findViewById(R.id.sb_theme_button);
        mThemeButton.setColor(color, color, lineColor2, lineColor2);
        // 2016 is the dark theme
        mThemeButton.setChecked(MultiTheme.getAppTheme() == 2016);
        // Switching the theme changes the app-wide dark mode instead of a setting local to this
        // screen.
        mThemeButton.setOnCheckedChangeListener((noName, isChecked) -> {
            if (isChecked) {
                MultiTheme.setDarkMode(DarkMode.on);
            } else {
                MultiTheme.setDarkMode(DarkMode.off);
            }
        });
        // Sends clicks on these six views to onClick. The two switches are handled by their own
        // listeners instead.
        super.setOnClickListener(R.id.sb_bind_phone, R.id.sb_user_privacy, R.id.sb_user_agreement,
                R.id.sb_contact_us, R.id.sb_about_us, R.id.btn_logout);
    }


    @Override
    public void onLeftClick(View v) {
        getAttachActivity().onBackPressed();
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        // Chooses the action by the id of the clicked view. An id not listed here does nothing.
        int id = v.getId();
        if (id == R.id.sb_bind_phone) {
            goAccountSetting();
        } else if (id == R.id.sb_user_privacy) {
            RouterHelper.getCommonRouter().goSimpleWebView(getAttachActivity(), getString(R.string.login_privacy), AppConfigModuleHelper.instance.getPrivacy());
        } else if (id == R.id.sb_user_agreement) {
            RouterHelper.getCommonRouter().goSimpleWebView(getAttachActivity(), getString(R.string.login_agreement), AppConfigModuleHelper.instance.getAgreement());
        } else if (id == R.id.sb_contact_us) {
            // The IM service can be absent. In that case tapping "contact us" does nothing.
            IImService im = RouterHelper.getImRouter().getImService();
            if (im != null) {
                im.startDefaultC2CActivity("5473", "客服");
            }
        } else if (id == R.id.sb_about_us) {
            RouterHelper.getAppRouter().goAboutFragment(getAttachActivity());
        } else if (id == R.id.btn_logout) {
            tryLogout();
        }
    }

    @NeedLogin
    private void goAccountSetting() {
        // Opens SettingAccountFragment inside a host activity with no arguments and waits for a
        // result under REQUEST_CODE_BIND_PHONE.
        SingleFragmentActivity.startActivityForResult(this, SettingAccountFragment.class, null, REQUEST_CODE_BIND_PHONE);
    }

    @NeedLogin
    private void tryLogout() {
        // The server logout starts only from the dialog's listener, after the user confirms.
        // Cancelling leaves the session as it is.
        new MessageDialog.Builder(getAttachActivity())
                .setMessage(getString(R.string.user_logout))
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(dialog -> logout()).show();
    }

    private void logout() {
        // Success and error end the same way: the local login is cleared and the app goes to the
        // main screen. A failed server request therefore still signs the user out on this device.
        LoginApi.create(this).logout(new SimpleCallback<String>(this, String.class) {
            @Override
            public void onSuccess(PageResponse<String> data) {
                super.onSuccess(data);
                LoginManager.getInstance().logout();
                RouterHelper.getAppRouter().goMainActivity(getAttachActivity());
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                LoginManager.getInstance().logout();
                RouterHelper.getAppRouter().goMainActivity(getAttachActivity());
            }
        });
    }
}
