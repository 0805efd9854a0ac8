/*
 * Extends ApiCallback and keeps its own copies of the response class and the optional
 * LifecycleOwner. The list, page and error callbacks get empty default bodies, so subclasses
 * override only the ones they need.
 */
package app.core;

import androidx.lifecycle.LifecycleOwner;

import com.brirelio.network.entity.PageResponse;

import java.util.List;

/**
 * <p>Request callback that carries the entity class of the response and an optional
 * {@link LifecycleOwner}.</p>
 **/
public class TypedResponseCallback<T> extends ApiCallback<T> {

    public Class<T> responseType;
    public LifecycleOwner lifecycleOwner;

    public TypedResponseCallback(LifecycleOwner lifecycleOwner, Class<T> responseType) {
        super(lifecycleOwner, responseType);
        this.lifecycleOwner = lifecycleOwner;
        this.responseType = responseType;
    }

    public Class<T> getResponseType() {
        return responseType;
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    /**
     * With this constructor the lifecycle owner field stays null.
     */
    public TypedResponseCallback(Class<T> responseType) {
        super(responseType);
        this.responseType = responseType;
    }

    @Override
    public void onListSuccess(PageResponse<List<T>> response) {
        // Nothing
    }

    @Override
    public void onPageSuccess(PageResponse<T> response) {
        // Nothing
    }

    /**
     * Does nothing by default, so a subclass that calls super must still handle the error itself,
     * as MessageFollowAdapter's follow request does.
     */
    @Override
    public void onError2(int code, String message) {
        // Nothing
    }
}
