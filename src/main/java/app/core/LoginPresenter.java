package app.core;

import androidx.lifecycle.LifecycleOwner;

import com.brirelio.loginmodule.api.LoginApi;
import com.brirelio.loginmodule.bean.LoginInfoBean;

import java.util.Map;

/**
 * The requests of the login screen (see LoginApi for the paths): the SMS code, login with it
 * (binding a QQ / WeChat open id when one is given), QQ login and WeChat login. The platform
 * logins answer a map: the login's fields when the account is bound, else its "openid".
 */
public class LoginPresenter extends LoginApi {

    public static LoginPresenter create(LifecycleOwner owner) {
        return new LoginPresenter(owner);
    }

    private LoginPresenter(LifecycleOwner owner) {
        super(owner);
    }

    public void requestCode(String phone, TypedResponseCallback<String> callback) {
        getSMSSend(phone, callback);
    }

    public void loginByCode(String phone, String code, String openId, TypedResponseCallback<LoginInfoBean> callback) {
        post(Path.LOGIN_BY_SMS, ParamsBuilder.create(3)
                .put("phone", phone)
                .put("code", code)
                .put("openId", openId)
                .build(), callback);
    }

    public void platformLogin(String openId, String accessToken, TypedResponseCallback<Map> callback) {
        post(Path.LOGIN_QQ, ParamsBuilder.create(2)
                .put("openId", openId)
                .put("accessToken", accessToken)
                .build(), callback);
    }

    public void bindOpenId(String code, TypedResponseCallback<Map> callback) {
        post(Path.LOGIN_WECHAT, ParamsBuilder.create(1).put("code", code).build(), callback);
    }
}
