/*
 * Receives an OAID lookup's outcome; by default, onError passes the library's OAIDException to
 * onFailure.
 */
package app.core;

import com.github.gzuliyujiang.oaid.OAIDException;

/**
 * Result of an OAID lookup.
 */
public interface OaidCallback {

    void onSuccess(String oaid);

    void onFailure(Exception e);

    default void onError(OAIDException e) {
        onFailure(e);
    }
}
