package com.brirelio.basemodule.router;

import app.core.LoginManager;

/**
 * The login page and the observers waiting for a login's outcome (see app.core.LoginManager):
 * each observer hears once, onSuccess after a login (navigateHome) or onCancel when the login page
 * is left (onBack).
 */
public class LoginRouteHelper extends LoginManager {

    public interface LoginObserver extends LoginManager.LoginCallback {
    }

    public void addLoginObserver(LoginObserver observer) {
        addListener(observer);
    }

    /** The login page was left without a login. */
    public void onBack() {
        cancelAllListeners();
    }

    /** The login succeeded: the waiting observers go on. */
    public void navigateHome() {
        notifyAllSuccess();
    }
}
