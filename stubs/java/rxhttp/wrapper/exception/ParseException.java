// Stand-in for the RxHttp library (not served): thrown by the response parser when the wrapper's
// code is not the success code. getLocalizedMessage() is the code, getMessage() the server's msg.
package rxhttp.wrapper.exception;

import java.io.IOException;

import okhttp3.Response;

public class ParseException extends IOException {

    private final String errorCode;
    private final String requestUrl;

    public ParseException(String code, String message, Response response) {
        super(message);
        this.errorCode = code;
        this.requestUrl = response == null ? null : response.request().url().toString();
    }

    @Override
    public String getLocalizedMessage() {
        return errorCode;
    }

    @Override
    public String toString() {
        return getClass().getName() + ": " + errorCode + " " + getMessage() + " (" + requestUrl + ")";
    }
}
