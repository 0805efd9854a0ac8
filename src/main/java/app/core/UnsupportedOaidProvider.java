/*
 * Provider for devices without OAID support. It reports itself unsupported and answers any
 * non-null callback at once with an OAIDException error.
 */
package app.core;

import com.github.gzuliyujiang.oaid.OAIDException;

public class UnsupportedOaidProvider implements OaidProvider {
    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public void requestOaid(OaidCallback callback) {
        if (callback == null) {
            return;
        }
        callback.onError(new OAIDException("Unsupported"));
    }
}
