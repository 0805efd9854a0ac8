package app.core;

import com.brirelio.basemodule.router.RouterHelper;

/**
 * The observers of a login's outcome (see LoginManager); one list, shared with the login router.
 */
public final class LoginStateManager {

    private LoginStateManager() {
    }

    public static LoginManager getInstance() {
        return RouterHelper.getLoginRouter();
    }
}
