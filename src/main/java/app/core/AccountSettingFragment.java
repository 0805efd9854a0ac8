/*
 * Account settings screen that shows the stored phone number on a setting bar and lets the user
 * log off. initView finds the bar and registers the log-off view for clicks. onClick opens a tips
 * dialog, and the dialog's callback leads to requestLogoff. requestLogoff calls the logoff API,
 * then clears the local login and notifies the ServiceLocator whatever the result.
 */
package app.core;

import android.view.View;

import com.brirelio.baselib.utils.StringUtils;
import com.brirelio.baselib.widget.SettingBar;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.usermodule.R;
import com.brirelio.usermodule.ui.popup.LogoffTipsDialog;

public class AccountSettingFragment extends BaseFragment<BalancePresenter> {
    public SettingBar bindPhoneBar;

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // applyTheme dereferences bindPhoneBar, so it must not run before this assignment.
        bindPhoneBar = (SettingBar) findViewById(R.id.sb_bind_phone);
        // Shows the cellphone from UserInfoManager, passed through StringUtils.hideCellPhone.
        bindPhoneBar.setRightText(StringUtils.hideCellPhone(UserInfoManager.getInstance().getCellphone2()));
        // This registers tv_logoff so that taps reach onClick below. It is the only id handled
        // there.
        setOnClickListener(R.id.tv_logoff);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // Colours are resolved from theme attributes against the attached activity, so each
        // applyTheme call picks up the current theme.
        bindPhoneBar.setRightTextColor(io.github.telbevel.theme.ThemeUtils.getColor(getAttachActivity(), R.attr.theme_text_content_secondary_color));
        bindPhoneBar.setLeftTextColor(io.github.telbevel.theme.ThemeUtils.getColor(getAttachActivity(), R.attr.theme_text_title_color));
        bindPhoneBar.setLineColor(io.github.telbevel.theme.ThemeUtils.getColor(getAttachActivity(), R.attr.theme_line_secondary_color));
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_fragment_account_setting;
    }

    @Override
    public void onLeftClick(View view) {
        // The left title action only delegates to the host activity's back handling.
        getAttachActivity().onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_logoff) {
            // The method reference is handed to the dialog, and requestLogoff runs only when the
            // dialog invokes it.
            LogoffTipsDialog.show(getAttachActivity(), this::onLogoffClick);
        }
    }

    /**
     * The view argument is unused; this method only forwards to requestLogoff.
     */
    private void onLogoffClick(View view) {
        requestLogoff();
    }

    public final void requestLogoff() {
        UserApi userApi = UserApi.createWithOwner(this);
        userApi.logoff(new TypedResponseCallback<String>(String.class) {
            @Override
            public void onFailure(int code, String errMsg) {
                // On failure the local session is still cleared and the logged-out hook still
                // runs, exactly as on success. The user ends up logged out whatever the server
                // answered.
                super.onFailure(code, errMsg);
                UserInfoManager.getInstance().logout();
                ServiceLocator.getInstance().onLoggedOut(AccountSettingFragment.this.getAttachActivity());
            }

            @Override
            public void onSuccess(PageResponse<String> response) {
                super.onSuccess(response);
                UserInfoManager.getInstance().logout();
                ServiceLocator.getInstance().onLoggedOut(AccountSettingFragment.this.getAttachActivity());
            }
        });
    }
}
