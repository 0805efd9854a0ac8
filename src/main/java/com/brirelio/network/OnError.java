package com.brirelio.network;

import com.brirelio.network.entity.ErrorInfo;

import io.reactivex.functions.Consumer;

/**
 * The error consumer of a request: the throwable is turned into an ErrorInfo (code and message)
 * for onError.
 */
public interface OnError extends Consumer<Throwable> {

    @Override
    default void accept(Throwable throwable) throws Exception {
        onError(new ErrorInfo(throwable));
    }

    void onError(ErrorInfo error) throws Exception;
}
