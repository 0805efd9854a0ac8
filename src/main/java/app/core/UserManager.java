package app.core;

/**
 * The signed-in user under the name app.core code uses (see UserInfoManager).
 */
public class UserManager extends UserInfoManager {

    private static UserManager userManager;

    public static synchronized UserManager getInstance() {
        if (userManager == null) {
            userManager = new UserManager();
        }
        return userManager;
    }

    public boolean isLogin() {
        return hasUserSign();
    }
}
