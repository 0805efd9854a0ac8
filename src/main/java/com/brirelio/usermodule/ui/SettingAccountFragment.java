/*
 * Shows the account settings screen with the masked bound phone number and an account-cancellation
 * entry. initView fills the phone bar from LoginManager and wires the cancellation button.
 * configCustomView recolours that bar from theme attributes, so it relies on initView having set
 * sbPhone. Confirming the cancellation dialog calls logoff, which ends the local session and
 * returns to the main activity.
 */
package com.brirelio.usermodule.ui;

import android.view.View;

import com.brirelio.baselib.utils.StringUtils;
import com.brirelio.baselib.widget.SettingBar;
import com.brirelio.basemodule.activity.BaseActivity;
import com.brirelio.basemodule.api.callback.SimpleCallback;
import com.brirelio.basemodule.fragment.TitleBarFragment;
import com.brirelio.basemodule.manager.LoginManager;
import com.brirelio.basemodule.router.RouterHelper;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.usermodule.R;
import com.brirelio.usermodule.api.UserApi;
import com.brirelio.usermodule.ui.popup.LogoffTipsDialog;

import io.github.telbevel.theme.ThemeUtils;

public class SettingAccountFragment extends TitleBarFragment<BaseActivity> {

    SettingBar sbPhone;

    @Override
    protected int getLayoutId() {
        return R.layout.user_fragment_account_setting;
    }

    @Override
    protected void initView() {
        sbPhone = findViewById(R.id.sb_bind_phone);
        // The stored phone number is masked by StringUtils.hideCellPhone before display.
        sbPhone.setRightText(StringUtils.hideCellPhone(LoginManager.getInstance().getPhoneNumber()));
        setOnClickListener(R.id.tv_logoff);
    }


    @Override
    protected void configCustomView() {
        super.configCustomView();
        sbPhone.setLeftColor(ThemeUtils.getColor(getAttachActivity(), R.attr.theme_text_content_secondary_color));
        sbPhone.setRightColor(ThemeUtils.getColor(getAttachActivity(), R.attr.theme_text_title_color));
        sbPhone.setLineColor(ThemeUtils.getColor(getAttachActivity(), R.attr.theme_line_secondary_color));
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onLeftClick(View v) {
        // The title bar's back button goes through the activity's back handling.
        getAttachActivity().onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_logoff) {
            //弹窗  注销帐号
            LogoffTipsDialog.showPopup(getAttachActivity(), confirmed -> logoff());
        }
    }

    private void logoff() {
        UserApi.create(this).logoff(new SimpleCallback<String>(String.class) {
            @Override
            public void onSuccess(PageResponse<String> response) {
                super.onSuccess(response);
                LoginManager.getInstance().logout();
                RouterHelper.getAppRouter().goMainActivity(getAttachActivity());
            }

            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                // The error path matches the success path: the local session is cleared and the
                // app returns to the main activity whatever the server answered.
                LoginManager.getInstance().logout();
                RouterHelper.getAppRouter().goMainActivity(getAttachActivity());
            }
        });

    }
}
