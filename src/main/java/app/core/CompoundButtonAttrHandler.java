/*
 * Theme handler for the android button attribute. It applies the base view handling first, then
 * replaces a CompoundButton's button drawable when that attribute is the one being applied.
 */
package app.core;

import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.AnyRes;
import androidx.annotation.AttrRes;
import androidx.annotation.DrawableRes;

@ThemeAttribute(android.R.attr.button)
public class CompoundButtonAttrHandler extends ViewAttrHandler {
    public static void applyButtonDrawable(CompoundButton view, @DrawableRes int idRes) {
        // A null view is skipped without error.
        if (view == null) {
            return;
        }
        view.setButtonDrawable(DrawableUtils.getDrawable(view, idRes));
    }

    @Override
    public void applyAttr(View view, @AttrRes int attrId, @AnyRes int idRes) {
        super.applyAttr(view, attrId, idRes);
        // This handler expects CompoundButton views; any other view fails this cast.
        CompoundButton compoundButton = (CompoundButton) view;
        if (attrId == android.R.attr.button) {
            applyButtonDrawable(compoundButton, idRes);
        }
    }
}
