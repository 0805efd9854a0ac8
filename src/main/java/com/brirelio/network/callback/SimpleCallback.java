/*
 * Gives every handler an empty body so callers override only the ones they need. It also carries
 * the Class token and, optionally, a LifecycleOwner.
 */
package com.brirelio.network.callback;

import androidx.lifecycle.LifecycleOwner;

import com.brirelio.network.entity.PageResponse;

import java.util.List;

public class SimpleCallback<T> extends RxRequestCallback<T> {
    LifecycleOwner owner;
    Class<T> mClazz;

    public SimpleCallback(LifecycleOwner owner, Class<T> clazz) {
        this.owner = owner;
        mClazz = clazz;
    }

    /**
     * Leaves owner unset, so getOwner returns null for callbacks built this way.
     */
    public SimpleCallback(Class<T> clazz) {
        mClazz = clazz;
    }

    public Class<T> getClazz() {
        return mClazz;
    }

    /**
     * Empty bodies make super calls from overrides harmless.
     */
    @Override
    public void onError(int errorCode, String message) {

    }

    @Override
    public void onSuccess(PageResponse<T> result) {

    }

    @Override
    public void onListSuccess(PageResponse<List<T>> result) {

    }

    public LifecycleOwner getOwner() {
        return owner;
    }
}
