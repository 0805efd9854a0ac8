package com.brirelio.basemodule.aop;

import android.content.Context;
import android.os.Bundle;

import app.core.LoginPageLauncher;

/**
 * Opens the app's own login page (phone and SMS code), with where the login came from.
 */
public final class NeedLoginHelper {

    private NeedLoginHelper() {
    }

    public static void startNativeLogin(Context context, Bundle bundle) {
        LoginPageLauncher.launch(context, bundle);
    }
}
