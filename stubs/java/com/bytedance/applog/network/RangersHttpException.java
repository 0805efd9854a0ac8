// Stand-in for the RangersAppLog SDK (not served): an HTTP failure of its network client.
package com.bytedance.applog.network;

public class RangersHttpException extends Exception {

    private final int responseCode;

    public RangersHttpException(int responseCode, String message) {
        super(message);
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
