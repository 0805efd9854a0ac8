package app.core;

import androidx.lifecycle.LifecycleOwner;

import com.brirelio.network.callback.SimpleCallback;
import com.brirelio.network.entity.PageResponse;

/**
 * The request callback of the app.core APIs (see SimpleCallback): a single result goes to
 * onSuccess and from there to onPageSuccess, a list to onListSuccess, an error to onError and
 * from there to onFailure, onError2 and onFailed. Each hook does nothing until overridden.
 */
public class ApiCallback<T> extends SimpleCallback<T> {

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
        onFailure(errorCode, message);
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
