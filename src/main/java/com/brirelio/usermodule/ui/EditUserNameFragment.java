/*
 * Screen for editing the user's nickname. It shows the stored nickname and enables the title-bar
 * save button only while the text differs from it. Saving re-sends the other stored profile fields
 * unchanged. On success it replaces the cached profile with the server's copy, returns RESULT_OK,
 * closes the activity and broadcasts a refresh event. On failure it shows the server message.
 */
package com.brirelio.usermodule.ui;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.brirelio.basemodule.activity.BaseActivity;
import com.brirelio.basemodule.bean.users.MemberInfoBean;
import com.brirelio.basemodule.bean.users.ProfileBean;
import com.brirelio.basemodule.event.MsgEvent;
import com.brirelio.basemodule.fragment.TitleBarFragment;
import com.brirelio.basemodule.manager.LoginManager;
import com.brirelio.network.callback.SimpleCallback;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.usermodule.R;
import com.brirelio.usermodule.api.UserApi;

/**
 * 用户姓名
 */
public class EditUserNameFragment extends TitleBarFragment<BaseActivity> {
    protected UserApi mApi = UserApi.create(this);
    protected String nickName;
    protected EditText editText;

    @Override
    protected int getLayoutId() {
        return R.layout.user_fragment_edit_user_name;
    }

    @Override
    protected void initView() {
        // Starts disabled because the field initially holds the unchanged nickname.
        getTitleBar().getRightView().setEnabled(false);
        editText = findViewById(R.id.et_input);
        // This snapshot is the baseline the watcher compares against.
        nickName = LoginManager.getInstance().getNickName();
        // Set before the watcher is attached, so filling the field does not run the comparison.
        editText.setText(nickName);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, with nickname "Ann", typing "Anna" enables saving and deleting back
                // to "Ann" disables it again.
                if (TextUtils.equals(s.toString(),nickName)){
                    getTitleBar().getRightView().setEnabled(false);
                }else {
                    getTitleBar().getRightView().setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onLeftClick(View view) {
        getAttachActivity().onBackPressed();
    }

    @Override
    public void onRightClick(View view) {
        // Only the name comes from the input. Avatar, gender and birthday come from LoginManager,
        // so they keep their current values.
        mApi.editUserInfo(LoginManager.getInstance().getProfileId(), editText.getText().toString(), LoginManager.getInstance().getAvatar(), LoginManager.getInstance().getGender(), LoginManager.getInstance().getBirthday(), new SimpleCallback<ProfileBean>(ProfileBean.class) {
            @Override
            public void onSuccess(PageResponse<ProfileBean> result) {
                super.onSuccess(result);
                // Keeps the rest of the cached member info and swaps in the profile the server
                // returned.
                MemberInfoBean memberInfo = LoginManager.getInstance().getMemberInfo();
                memberInfo.setProfile(result.getData());
                LoginManager.getInstance().setMemberInfo(memberInfo);
                // Lets the launching screen know the name changed.
                getAttachActivity().setResult(Activity.RESULT_OK,null);
                getAttachActivity().finish();
                MsgEvent.create("user_event_refresh")
                        .post();

            }

            @Override
            public void onError(int errorCode, String message) {
                super.onError(errorCode, message);
                showToast(message);
            }
        });
    }

    @Override
    protected void initData() {

    }
}
