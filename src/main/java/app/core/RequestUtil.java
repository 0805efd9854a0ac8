/*
 * Returns the okhttp3 request that the given RequestProvider reports, adding nothing to it.
 */
package app.core;

public final class RequestUtil {

    public static okhttp3.i getRequest(RequestProvider call) {
        return call.getRequest();
    }
}
