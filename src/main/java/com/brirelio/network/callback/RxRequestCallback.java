/*
 * Adapts an abstract request callback into the RxJava Consumer and OnError objects a request
 * pipeline subscribes with. Each wrapper is created once per instance and forwards to the matching
 * abstract method, so subclasses only implement the three handlers.
 */
package com.brirelio.network.callback;

import com.brirelio.network.OnError;
import com.brirelio.network.entity.ErrorInfo;
import com.brirelio.network.entity.PageResponse;

import io.reactivex.functions.Consumer;

import java.util.List;

public abstract class RxRequestCallback<T> {
    /**
     * Bound method references dispatch to the subclass override, so getters hand out the same
     * instances on every call.
     */
    private final Consumer<PageResponse<T>> nextConsumer = this::onSuccess;
    private final Consumer<PageResponse<List<T>>> listConsumer = this::onListSuccess;
    /**
     * Unpacks ErrorInfo into its code and message before calling the two-argument handler.
     */
    private final OnError onError = (ErrorInfo info) -> onError(info.getErrorCode(), info.getErrorMsg());

    public abstract void onError(int errorCode, String errorMessage);

    public abstract void onSuccess(PageResponse<T> result);

    public abstract void onListSuccess(PageResponse<List<T>> result);

    public Consumer<PageResponse<T>> getOnSuccess() {
        return nextConsumer;
    }

    public Consumer<PageResponse<List<T>>> getOnListSuccess() {
        return listConsumer;
    }

    public OnError getOnError() {
        return onError;
    }
}
