package app.core;

import android.content.Context;
import android.os.Bundle;

import com.brirelio.basemodule.router.RouterHelper;

/**
 * Opens the login page with its extras (where the login came from); without a context as a new
 * task.
 */
public final class LoginPageLauncher {

    private LoginPageLauncher() {
    }

    public static void launch(Context context, Bundle extras) {
        if (context == null) {
            RouterHelper.getLoginRouter().navigateToLoginWithArgs(extras);
        } else {
            RouterHelper.getLoginRouter().navigateToLoginWithExtras(context, extras);
        }
    }
}
