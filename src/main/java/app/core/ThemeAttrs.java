/*
 * Reads attribute values from a Context's theme. resolveTypedValue does the lookup and returns
 * null when the theme lacks the attribute. The other methods build on it and either fall back to a
 * default or throw an error that names the calling type.
 */
package app.core;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public class ThemeAttrs {

    @Nullable
    public static TypedValue resolveTypedValue(@NonNull Context context, @AttrRes int attributeResId) {
        TypedValue typedValue = new TypedValue();
        // Passing true follows references, so an attribute that points at another resource yields
        // the final value.
        return context.getTheme().resolveAttribute(attributeResId, typedValue, true) ? typedValue : null;
    }

    public static boolean getBooleanAttr(@NonNull Context context, @AttrRes int attr, boolean defaultValue) {
        TypedValue typedValue = resolveTypedValue(context, attr);
        // 18 is TypedValue.TYPE_INT_BOOLEAN. A missing attribute or a value of any other type
        // gives defaultValue, and a boolean reads true for any non-zero data.
        return typedValue != null && typedValue.type == 18 ? typedValue.data != 0 : defaultValue;
    }

    // type only labels the error message; the lookup itself ignores it.
    public static int getAttrDataOrThrow(@NonNull Context context, @AttrRes int attr, @NonNull String type) {
        TypedValue typedValue = resolveTypedValue(context, attr);
        if (typedValue == null) {
            throw new IllegalArgumentException(String.format("%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).", type, context.getResources().getResourceName(attr)));
        } else {
            return typedValue.data;
        }
    }

    public static int getAttrDataFromView(@NonNull View view, @AttrRes int attr) {
        Context context = view.getContext();
        // The view's canonical class name becomes the label in any error message.
        String type = view.getClass().getCanonicalName();
        return ThemeAttrs.getAttrDataOrThrow(context, attr, type);
    }
}
