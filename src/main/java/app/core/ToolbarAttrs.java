/*
 * Applies themed Toolbar attributes. initAttributes registers the logo, navigation icon, subtitle
 * colour and title colour attributes after those of AttributeHelper. applyAttribute first lets the
 * base class handle the id, then matches it against these four and calls a static helper. The
 * helper resolves the resource through DrawableUtils and sets it on the toolbar. Each helper does
 * nothing when the toolbar is null.
 */
package app.core;

import android.view.View;

import androidx.annotation.AnyRes;
import androidx.annotation.AttrRes;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.Toolbar;

import io.github.telbevel.theme.R;

@SuppressWarnings("unused")
public class ToolbarAttrs extends AttributeHelper {

    public static void setLogoFromRes(Toolbar toolbar, @DrawableRes int drawableRes) {
        if (toolbar == null) {
            return;
        }
        toolbar.setLogo(DrawableUtils.getDrawable(toolbar, drawableRes));
    }

    public static void setNavigationIconFromRes(Toolbar toolbar, @DrawableRes int drawableRes) {
        if (toolbar == null) {
            return;
        }
        toolbar.setNavigationIcon(DrawableUtils.getDrawable(toolbar, drawableRes));
    }

    public static void setSubtitleColorFromRes(Toolbar toolbar, @ColorRes int colorRes) {
        if (toolbar == null) {
            return;
        }
        toolbar.setSubtitleTextColor(DrawableUtils.getColor(toolbar, colorRes));
    }

    public static void setTitleColorFromRes(Toolbar toolbar, @ColorRes int colorRes) {
        if (toolbar == null) {
            return;
        }
        toolbar.setTitleTextColor(DrawableUtils.getColor(toolbar, colorRes));
    }

    @Override
    public void applyAttribute(View view, @AttrRes int id, @AnyRes int value) {
        super.applyAttribute(view, id, value);
        // The cast throws ClassCastException unless the view is a Toolbar, so this helper may only
        // be attached to toolbars.
        Toolbar toolbar = (Toolbar) view;
        // An id that matches none of the four is left to the base class alone.
        if (R.attr.logo == id) {
            setLogoFromRes(toolbar, value);
        } else if (R.attr.subtitleTextColor == id) {
            setSubtitleColorFromRes(toolbar, value);
        } else if (R.attr.navigationIcon == id) {
            setNavigationIconFromRes(toolbar, value);
        } else if (R.attr.titleTextColor == id) {
            setTitleColorFromRes(toolbar, value);
        }
    }

    @Override
    public void initAttributes() {
        // Calling super first keeps the base class's attributes registered next to these four.
        super.initAttributes();
        registerAttribute(R.attr.logo);
        registerAttribute(R.attr.navigationIcon);
        registerAttribute(R.attr.subtitleTextColor);
        registerAttribute(R.attr.titleTextColor);
    }
}
