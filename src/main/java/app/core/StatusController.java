/*
 * Contract for a container that switches its content area between loading, error, placeholder and
 * empty status layouts, or clears them. showPlaceholder takes an already resolved icon, text and
 * colour, while setEmptyView takes resource ids. Getters expose the drawable, hint and colour
 * resource ids, whether a status is showing, and the underlying StatusLayout itself.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.brirelio.baselib.widget.layout.StatusLayout;

public interface StatusController {

    boolean isEmpty();

    /**
     * 显示加载布局
     */
    void showLoading();

    void showError();

    /**
     * 显示占位布局
     */
    void showPlaceholder(Drawable icon, CharSequence hint,
                         @ColorInt int colorInt, View.OnClickListener listener);

    /**
     * 清空显示的布局
     */
    void clearStatus();

    /**
     * 显示空布局
     */
    void setEmptyView(@DrawableRes int icon_res, @StringRes int hint_res,
                      @ColorRes int colorRes, View.OnClickListener listener);

    @DrawableRes
    int getDrawableRes();

    void setIconRes(@DrawableRes int drawableRes);

    @StringRes
    int getHint();

    @ColorRes
    int getColorRes();

    StatusLayout getStatusLayout();

    boolean isStatusShowing();

    void setButtonClickListener(View.OnClickListener listener);
}
