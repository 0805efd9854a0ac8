/*
 * Applies the ListView divider attribute from a resource while keeping the list's current divider
 * height.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.AnyRes;
import androidx.annotation.AttrRes;
import androidx.annotation.DrawableRes;

/**
 * ListView divider (drawable + height) styler.
 */
@StyleableAttrs(android.R.attr.divider)
public class ListDividerStyler extends ViewStyler {

    @Override
    public void applyAttribute(View view, @AttrRes int attr, @AnyRes int resId) {
        super.applyAttribute(view, attr, resId);
        // The cast assumes this styler is only applied to ListView instances; any other view
        // throws here.
        ListView listView = (ListView) view;
        if (attr == android.R.attr.divider) {
            applyDivider(listView, resId);
        }
    }

    public static void applyDivider(ListView listView, @DrawableRes int dividerId) {
        if (listView == null) {
            return;
        }
        // setDivider resets the divider height, so restore it afterwards
        int height = listView.getDividerHeight();
        // The height read before setDivider is put back right after, so the new drawable does not
        // change spacing.
        Drawable drawable = DrawableUtils.getDrawable(listView, dividerId);
        listView.setDivider(drawable);
        listView.setDividerHeight(height);
    }
}
