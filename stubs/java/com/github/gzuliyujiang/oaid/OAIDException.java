// Stand-in for the Android_CN_OAID library (not served): failure to read the OAID.
package com.github.gzuliyujiang.oaid;

public class OAIDException extends Exception {

    public OAIDException(String message) {
        super(message);
    }

    public OAIDException(Throwable cause) {
        super(cause);
    }
}
