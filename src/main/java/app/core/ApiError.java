/*
 * Turns a failure thrown by a network request into an integer code and a user-facing message,
 * choosing the message by the exception's type. Host, timeout and connection failures map to
 * string resources read through the global application context, while HTTP-status and parse
 * failures take their text from the exception itself. The code field keeps Java's default of 0
 * except in the 401 and parse cases.
 */
package app.core;

import android.text.TextUtils;

import com.brirelio.network.R;
import com.google.gson.JsonSyntaxException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import rxhttp.wrapper.exception.HttpStatusCodeException;
import rxhttp.wrapper.exception.ParseException;

public class ApiError {
    public int code;
    public String message;

    public ApiError(Throwable e) {
        super();
        String message;

        if (e instanceof UnknownHostException) {
            // An unknown host is reported as "no network" when the device is offline, and
            // otherwise as a general network error.
            if (!NetworkUtils.isConnected(AppGlobals.INSTANCE.getContext())) {
                message =
                        getStringById(R.string.network_notify_no_network);
            } else {
                message = getStringById(R.string.network_error);
            }
        } else if (e instanceof SocketTimeoutException ||e instanceof TimeoutException) {
            message = getStringById(R.string.network_time_out_please_try_again_later);
        } else if (e instanceof ConnectException) {
            message = getStringById(R.string.network_esky_service_exception);
        } else if (e instanceof HttpStatusCodeException) {
            // 401: 授权失效，需要重新登录
            if ("401".equals(e.getLocalizedMessage())) {
                // Only the 401 status sets a code; other statuses keep code 0 and pass the
                // exception's message through.
                code = 0xFF0401;
                message = "授权状态已失效,请重新登录";
            } else {

                message = e.getMessage();
            }
        } else if (e instanceof JsonSyntaxException) {
            message = "数据解析失败,请稍后再试";
        } else if (e instanceof ParseException) {
            // For parse failures the localized message is taken to hold a numeric code. For
            // example, "1002" gives code 1002, and if getMessage() is empty that same string
            // becomes the message.
            final String error = e.getLocalizedMessage();
            code = Integer.parseInt(error);
            message = e.getMessage();
            if (TextUtils.isEmpty(message)) {
                message = error;
            }
        } else {
            message = e.getMessage();
        }
        // The local variable shadows the field, so the result is stored on the object only here,
        // at the end.
        this.message = message;
    }
    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Reads strings from the global application context, so AppGlobals must be initialised before
     * any ApiError is built.
     */
    public String getStringById(int resId) {
        return AppGlobals.INSTANCE.getContext().getString(resId);
    }

}
