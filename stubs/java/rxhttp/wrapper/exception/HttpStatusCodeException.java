// Stand-in for the RxHttp library (not served): thrown when the server answers with a non-2xx
// HTTP status. getLocalizedMessage() is the status code ("401"), getMessage() the reason phrase.
package rxhttp.wrapper.exception;

import java.io.IOException;

import okhttp3.Response;

public final class HttpStatusCodeException extends IOException {

    private final String statusCode;
    private final String requestUrl;
    private final String result;

    public HttpStatusCodeException(Response response, String result) {
        super(response.message().isEmpty() ? "HTTP " + response.code() : response.message());
        this.statusCode = String.valueOf(response.code());
        this.requestUrl = response.request().url().toString();
        this.result = result;
    }

    @Override
    public String getLocalizedMessage() {
        return statusCode;
    }

    @Override
    public String toString() {
        return getClass().getName() + ": " + statusCode + " " + getMessage() + " (" + requestUrl + ")\n" + result;
    }
}
