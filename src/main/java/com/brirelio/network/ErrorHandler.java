package com.brirelio.network;

import app.core.ApiError;
import io.reactivex.functions.Consumer;

public interface ErrorHandler extends Consumer<Throwable> {

    /**
     * 处理错误
     */
    void acceptError(ApiError throwable) throws Exception;

    /**
     * Receives raw throwables, while ConsumerHelper.acceptWrapped routes wrapped ones to
     * acceptError.
     */
    default void accept(Throwable throwable) throws Exception {
        ConsumerHelper.acceptWrapped(this, throwable);
    }

}
