package app.core;

import android.app.Application;
import android.content.Context;

/**
 * The running application for code that has no context at hand, plus the screen width read once
 * when the class loads (the base width images are sized from) and the signed-in user's name.
 */
public final class AppGlobals {

    public static final AppGlobals INSTANCE = new AppGlobals();

    /** The screen width in pixels when the class was loaded. */
    public static final int SCREEN_WIDTH = ScreenUtils.getScreenWidth();

    private AppGlobals() {
    }

    public Context getContext() {
        return AppContextHolder.getContext();
    }

    public static Application getApplication() {
        return AppContextHolder.getApplication();
    }

    /** The nickname of the signed-in user, or "" when nobody is signed in. */
    public static String getLoginUser() {
        String nickname = UserInfoManager.getInstance().getNickname();
        return nickname == null ? "" : nickname;
    }
}
