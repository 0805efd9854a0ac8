/*
 * Runs a two-step phone login with one activity class. The screen is first launched in PHONE mode
 * to take an 11-character number, then relaunched in CODE mode with that number to take the SMS
 * code. In CODE mode the code is requested on entry and can be sent again with the countdown
 * button. Finishing input in the code layout trades the number and code for an access token; on
 * success the token and member info go to LoginManager, the login screens are closed and a login
 * event is posted. The mode setters use views assigned in initView, so those lookups must already
 * be done.
 */
package com.brirelio.loginmodule.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.brirelio.baselib.manager.ActivityManager;
import com.brirelio.baselib.widget.password.PassWordLayout;
import com.brirelio.baselib.widget.text.CountdownView;
import com.brirelio.basemodule.activity.BaseTitleBarActivity;
import com.brirelio.basemodule.event.MsgEvent;
import com.brirelio.basemodule.manager.LoginManager;
import com.brirelio.loginmodule.R;
import com.brirelio.loginmodule.api.LoginApi;
import com.brirelio.loginmodule.bean.LoginInfoBean;
import com.brirelio.loginmodule.login.LoginInputModel;
import com.brirelio.network.callback.SimpleCallback;
import com.brirelio.network.entity.PageResponse;
import com.hjq.toast.ToastUtils;

public class PhoneCodeLoginActivity extends BaseTitleBarActivity {

    /**
     * Default only; initData replaces it with the "mode" extra.
     */
    protected LoginInputModel mLoginInputMode = LoginInputModel.PHONE;

    protected PassWordLayout mPassWordLayout;

    protected TextView mLargeTitle;
    protected TextView mNormalTitle;
    protected AppCompatButton mLoginButton;
    protected CountdownView mSendCodeView;
    protected LinearLayout mInputLayout;
    protected EditText mInputView;

    /**
     * Number that the code is sent to and logged in with: from the "phone" extra in CODE mode, or
     * copied from the input field when the button is pressed in PHONE mode.
     */
    protected String mPhoneNumber;

    protected LoginApi mApi;

    /**
     * Builds the API object in the constructor, passing this activity, so it exists before any
     * view or network callback runs.
     */
    public PhoneCodeLoginActivity() {
        mApi = LoginApi.create(this);
    }

    /**
     * Puts the mode and number into the "mode" and "phone" extras that initData reads back; the
     * enum is passed as a Serializable extra.
     */
    public static void startActivity(final Context context, final LoginInputModel mode, final String mobile) {
        Intent intent = new Intent(context, PhoneCodeLoginActivity.class);
        intent.putExtra("mode", mode);
        intent.putExtra("phone", mobile);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_activity_phone_code_login;
    }

    @Override
    public void initView() {

        super.initView();

        mPassWordLayout = (PassWordLayout) findViewById(R.id.pwv_input);

        mLargeTitle = (TextView) findViewById(R.id.tv_large_title);
        mNormalTitle = (TextView) findViewById(R.id.tv_normal_title);
        mLoginButton = (AppCompatButton) findViewById(R.id.btn_login);
        mSendCodeView = findViewById(R.id.btn_send_code);
        mInputLayout = findViewById(R.id.ll_input_layout);
        mInputView = findViewById(R.id.et_input_phone);

        // Both buttons route to onClick, which tells them apart by comparing the view with the
        // stored fields.
        bindClickIds(R.id.btn_login);
        bindClickIds(R.id.btn_send_code);

        // 设置输入监听
        mPassWordLayout.setPwdChangeListener(new PassWordLayout.pwdChangeListener() {
            @Override
            public void onChange(String psw) {
            }

            // Called once the code layout is filled; psw is the entered code, sent with
            // mPhoneNumber to fetch a token.
            @Override
            public void onFinished(String psw) {

                mApi.getAccessToken(mPhoneNumber, psw, new SimpleCallback<LoginInfoBean>(
                        PhoneCodeLoginActivity.this, LoginInfoBean.class) {
                    @Override
                    public void onSuccess(PageResponse<LoginInfoBean> result) {
                        super.onSuccess(result);

                        // Token and member info are stored before the login event is posted, so
                        // anything reacting to that event already finds the logged-in state in
                        // LoginManager.
                        LoginManager.getInstance().setToken(result.getData().getAccessToken());
                        LoginManager.getInstance().setMemberInfo(result.getData().getMemberInfo());

                        // The two-step flow stacks a PHONE-mode and a CODE-mode instance of this
                        // class, and both share the class passed here with LoginActivity.
                        ActivityManager.getInstance().finishActivities(LoginActivity.class, PhoneCodeLoginActivity.class);

                        MsgEvent.create("login_event_login")
                                .post();
                    }

                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);

                        // Any failure is shown as a toast, and the user stays on the code screen.
                        showToast(message);

                    }
                });

            }

            @Override
            public void onNull() {

            }
        });

    }

    @Override
    public void initData() {

        // Reads back the extras written by startActivity.
        mLoginInputMode = (LoginInputModel) getIntent().getSerializableExtra("mode");
        mPhoneNumber = getIntent().getStringExtra("phone");

        switch (mLoginInputMode) {
            case PHONE:
                setInputPhone();
                break;
            case CODE:
                setInputCode();
                // The code is sent automatically on entry only when a number was passed; an empty
                // or missing number sends nothing until one is present.
                if (!TextUtils.isEmpty(mPhoneNumber)) {
                    sendSms();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Requests an SMS code for mPhoneNumber. The hint toast and the countdown start only on
     * success, so after a failed request the countdown is not running.
     */
    private void sendSms() {
        mApi.getSMSSend(mPhoneNumber, new SimpleCallback<String>(
                PhoneCodeLoginActivity.this, String.class) {
            @Override
            public void onSuccess(PageResponse<String> result) {
                super.onSuccess(result);

                showToast(R.string.common_code_send_hint);
                mSendCodeView.start();

            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);

                showToast(message);

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == mLoginButton) {
            // Only the length is checked: exactly 11 characters passes, while a 10-character entry
            // shows the error and returns. The characters themselves are not checked.
            if (!(mInputView.getText().toString().length() == 11)) {
                ToastUtils.show(R.string.login_phone_input_error);
                return;
            }
            mPhoneNumber = mInputView.getText().toString();

            // Opens a new CODE-mode instance instead of switching this one, so this PHONE-mode
            // screen stays underneath it.
            PhoneCodeLoginActivity.startActivity(PhoneCodeLoginActivity.this, LoginInputModel.CODE, mPhoneNumber);
        } else if (v == mSendCodeView) {
            // Clears any partly typed code before sending again, even when no number is present
            // and nothing is sent.
            mPassWordLayout.removeAllPwd();
            if (!TextUtils.isEmpty(mPhoneNumber)) {
                sendSms();
            }
        }
    }

    /**
     * PHONE mode: shows the number input and the login button, and hides the code layout and the
     * send-code countdown.
     */
    private void setInputPhone() {
        mLargeTitle.setText(R.string.login_large_title_phone);
        mNormalTitle.setText(R.string.login_input_phone);
        mLoginButton.setText(R.string.login_login_button);

        mInputLayout.setVisibility(View.VISIBLE);

        mPassWordLayout.setVisibility(View.GONE);
        mLoginButton.setVisibility(View.VISIBLE);
        mSendCodeView.setVisibility(View.GONE);
    }

    /**
     * CODE mode: the reverse of setInputPhone, with the code layout and countdown shown and the
     * number input and login button hidden.
     */
    private void setInputCode() {
        mLargeTitle.setText(R.string.login_large_title_code);
        mNormalTitle.setText(R.string.login_input_code);
        mLoginButton.setText(R.string.login_code_button);

        mInputLayout.setVisibility(View.GONE);

        mPassWordLayout.setVisibility(View.VISIBLE);
        mLoginButton.setVisibility(View.GONE);
        mSendCodeView.setVisibility(View.VISIBLE);

        // Clicks the code layout in code 300 ms after it is made visible, so its click handling
        // starts without a user tap.
        postDelayed(() -> {
            mPassWordLayout.performClick();
        }, 300);
    }
}
