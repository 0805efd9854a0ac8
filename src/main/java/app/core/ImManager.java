package app.core;

import androidx.annotation.Nullable;

import com.brirelio.immodule.ImLogin;

/**
 * Connects the signed-in user to the chat service (see ImLogin) and disconnects on logout.
 */
public final class ImManager {

    private ImManager() {
    }

    public static void connect(@Nullable ImLogin.LoginCallback callback) {
        ImLogin.login(callback);
    }

    public static void disconnect() {
        ImLogin.logout();
    }
}
