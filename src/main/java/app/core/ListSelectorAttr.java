/*
 * Applies the android:listSelector attribute to list views by resolving the drawable resource and
 * setting it as the selector.
 */
package app.core;

import android.view.View;
import android.widget.AbsListView;

import androidx.annotation.AnyRes;
import androidx.annotation.AttrRes;
import androidx.annotation.DrawableRes;

/**
 * @attr android:listSelector
 */
@SupportAttr(android.R.attr.listSelector)
public class ListSelectorAttr extends AttributeHelper {

    @Override
    public void applyAttribute(View view, @AttrRes int attr, @AnyRes int value) {
        super.applyAttribute(view, attr, value);
        // The cast requires the view to be an AbsListView subclass; any other view throws
        // ClassCastException.
        AbsListView listView = (AbsListView) view;
        switch (attr) {
            case android.R.attr.listSelector:
                setSelectorDrawable(listView, value);
                break;
        }
    }

    /**
     * 设置列表的选择器
     */
    public static void setSelectorDrawable(final AbsListView listView, @DrawableRes int resId) {
        // Null lists are ignored, so callers need no check of their own.
        if (null == listView) {
            return;
        }
        listView.setSelector(DrawableUtils.getDrawable(listView, resId));
    }

}
