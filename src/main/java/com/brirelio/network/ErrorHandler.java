/*
 * Error consumer whose default accept wraps each Throwable in ApiError through ConsumerHelper, so
 * implementers only write acceptError.
 */
package com.brirelio.network;

import app.core.ApiError;
import app.core.ThrowingConsumer;

public interface ErrorHandler extends ThrowingConsumer<Throwable> {

    /**
     * 处理错误
     */
    void acceptError(ApiError throwable) throws Exception;

    @Override
    default void accept(Throwable throwable) throws Exception {
        ConsumerHelper.acceptWrapped(this, throwable);
    }

}
