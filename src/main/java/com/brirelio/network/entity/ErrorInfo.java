package com.brirelio.network.entity;

import app.core.ApiError;

/**
 * Error code and message of a failed request, as RxRequestCallback hands them to onError. The
 * mapping from the throwable (HTTP status, server code, timeouts, parse errors) is ApiError's.
 */
public class ErrorInfo {

    private final int errorCode;
    private final String errorMsg;

    public ErrorInfo(Throwable throwable) {
        ApiError error = new ApiError(throwable);
        this.errorCode = error.getCode();
        this.errorMsg = error.getMessage();
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
