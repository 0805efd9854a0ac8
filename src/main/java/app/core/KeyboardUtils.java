/*
 * Keyboard helpers backed by a shared preferences file. getKeyboardHeight returns a stored
 * soft-keyboard height, kept in a static cache once it is non-zero, and otherwise falls back to
 * two fifths of the screen height; hideKeyboard closes the input method for a window token.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    public static SharedPreferences preferences;

    // 缓存键盘高度
    public static int cachedKeyboardHeight;

    static {
        // This runs on the first use of the class, so the context from UserInfoUtils must already
        // be available by then.
        preferences = UserInfoUtils.getAppContext().getSharedPreferences(UiParamKeys.preferenceName, Context.MODE_PRIVATE);
    }

    public static int[] getScreenSize() {
        // 获取屏幕尺寸
        DisplayMetrics displayMetrics = UserInfoUtils.getAppContext().getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        return new int[]{screenWidth, screenHeight};
    }

    /**
     * 获取键盘高度
     */
    public static int getKeyboardHeight() {
        if (cachedKeyboardHeight != 0) {
            return cachedKeyboardHeight;
        }
        cachedKeyboardHeight = preferences.getInt(UiParamKeys.softKeyboardHeightKey, 0);
        if (cachedKeyboardHeight == 0) {
            // The fallback is not cached, so each call re-reads the preferences until a height is
            // stored; a 2400 px tall screen gives 960.
            return (getScreenSize()[1]) * 2 / 5;
        }

        return cachedKeyboardHeight;
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(IBinder token) {
        InputMethodManager manager =  (InputMethodManager) UserInfoUtils.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(token, 0);
        }
    }

}
