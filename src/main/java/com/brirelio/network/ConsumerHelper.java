/*
 * Static helpers that feed errors to an ErrorHandler, either as a raw Throwable or wrapped in
 * ApiError.
 */
package com.brirelio.network;

import app.core.ApiError;

public final class ConsumerHelper {

    /**
     * 接受错误
     */
    public static void acceptObject(ErrorHandler handler, Object o) throws Exception {
        // Throws ClassCastException if o is not a Throwable.
        handler.accept((Throwable) o);
    }

    /**
     * 接受错误
     */
    public static void acceptWrapped(ErrorHandler handler, Throwable throwable) throws Exception {
        handler.acceptError(new ApiError(throwable));
    }
}
