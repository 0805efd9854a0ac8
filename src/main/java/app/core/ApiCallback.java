package app.core;

import androidx.lifecycle.LifecycleOwner;

import com.brirelio.network.callback.SimpleCallback;
import com.brirelio.network.entity.PageResponse;

/**
 * The request callback of the app.core APIs (see SimpleCallback): a single result goes to
 * onSuccess and from there to onPageSuccess, a list to onListSuccess, an error to onError and
 * from there to onFailure, onError2 and onFailed. Each hook does nothing until overridden.
 * An expired login credential logs the user out and asks for a new login first.
 */
public class ApiCallback<T> extends SimpleCallback<T> {

    /** The server's code for an expired login credential. */
    public static final int CODE_TOKEN_EXPIRED = 16712705;

    public ApiCallback(Class<T> clazz) {
        super(clazz);
    }

    public ApiCallback(LifecycleOwner owner, Class<T> clazz) {
        super(owner, clazz);
    }

    @Override
    public void onSuccess(PageResponse<T> result) {
        onPageSuccess(result);
    }

    public void onPageSuccess(PageResponse<T> result) {
    }

    @Override
    public void onError(int errorCode, String message) {
        // 登录凭证过期
        if (errorCode == CODE_TOKEN_EXPIRED) {
            UserInfoManager.getInstance().logout();
            HandlerAction.HANDLER.post(this::tokenExpired);
        }
        onFailure(errorCode, message);
    }

    /** After an expired credential: the login page, over the screen in front. */
    public void tokenExpired() {
        LoginPageLauncher.launch(AppContextHolder.getCurrentContext(), null);
    }

    public void onFailure(int errorCode, String message) {
        onError2(errorCode, message);
    }

    public void onError2(int errorCode, String message) {
        onFailed(errorCode, message);
    }

    public void onFailed(int errorCode, String message) {
    }
}
