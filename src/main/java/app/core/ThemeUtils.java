package app.core;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.brirelio.basemodule.R;

/**
 * Theme questions under the name the shop popups use (see ThemeHelper).
 */
public class ThemeUtils extends ThemeHelper {

    /**
     * The navigation bar colour under a bottom popup in the current theme.
     */
    public static int getPopupBackground(Context context) {
        return ContextCompat.getColor(context, isNightMode() ? R.color.black20 : R.color.white20);
    }
}
