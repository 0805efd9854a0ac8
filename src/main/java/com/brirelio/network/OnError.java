package com.brirelio.network;

import com.brirelio.network.entity.ErrorInfo;

import io.reactivex.functions.Consumer;

/**
 * Error consumer for RxJava subscriptions: wraps the throwable in an ErrorInfo and passes it on.
 */
public interface OnError extends Consumer<Throwable> {

    @Override
    default void accept(Throwable throwable) throws Exception {
        onError(new ErrorInfo(throwable));
    }

    void onError(ErrorInfo error) throws Exception;
}
