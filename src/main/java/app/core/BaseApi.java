package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.brirelio.network.BaseNetRequest;

import java.util.Map;

/**
 * Base of the app.core API classes (see BaseNetRequest): get for one object, getList and getPage
 * for a (paged) list, post / postJson to send, request for callbacks of the TypedResponseCallback
 * kind. Results arrive on the main thread while the owner lives.
 */
public class BaseApi extends BaseNetRequest {

    public BaseApi() {
    }

    public BaseApi(@Nullable LifecycleOwner owner) {
        super(owner);
    }

    protected <T> void get(String url, @Nullable Map<String, String> params, @NonNull ApiCallback<T> callback) {
        doGet(url, params, callback);
    }

    protected <T> void getList(String url, @Nullable Map<String, String> params, @NonNull ApiCallback<T> callback) {
        doGetList(url, params, callback);
    }

    /** A page of a list; the response's pagination names the next page. */
    protected <T> void getPage(String url, @Nullable Map<String, String> params, @NonNull ApiCallback<T> callback) {
        doGetList(url, params, callback);
    }

    /** One object, for callbacks of the TypedResponseCallback kind. */
    protected <T> void request(String url, @NonNull ApiParams params, @NonNull TypedResponseCallback<T> callback) {
        doGet(url, params.build(), callback);
    }
}
