/*
 * Reads colours, dimensions, drawables and text appearances from styled attribute arrays. Resource
 * references are resolved through AppCompatResources first, with the array's own conversion as the
 * fallback. The two colour methods do the same work for TypedArray and TintTypedArray. Two helpers
 * also report whether the configured font scale counts as large or extra large.
 */
package app.core;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.StyleableRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.TintTypedArray;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class MaterialResources {

    @Nullable
    public static ColorStateList getColorStateList(
            @NonNull Context context, @NonNull TypedArray attributes, @StyleableRes int index) {
        // A referenced resource is loaded through AppCompatResources first; a reference that
        // yields null falls through to the direct reads below.
        if (attributes.hasValue(index)) {
            int resId = attributes.getResourceId(index, 0);
            if (resId != 0) {
                ColorStateList value = AppCompatResources.getColorStateList(context, resId);
                if (value != null) {
                    return value;
                }
            }
        }

        // On API 15 and below a plain colour is wrapped in a single-state list. Because -1 is the
        // "not found" default, a colour stored as exactly -1 skips this branch and is read by the
        // final fallback.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            int color = attributes.getColor(index, -1);
            if (color != -1) {
                return ColorStateList.valueOf(color);
            }
        }
        // Returns null when the attribute holds no value.
        return attributes.getColorStateList(index);

    }


    @Nullable
    public static ColorStateList getColorStateList(
            @NonNull Context context, @NonNull TintTypedArray attributes, @StyleableRes int index) {
        // Same sequence as the TypedArray version, for the AppCompat tint wrapper.
        if (attributes.hasValue(index)) {
            int resId = attributes.getResourceId(index, 0);
            if (resId != 0) {
                ColorStateList value = AppCompatResources.getColorStateList(context, resId);
                if (value != null) {
                    return value;
                }
            }
        }

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            int color = attributes.getColor(index, -1);
            if (color != -1) {
                return ColorStateList.valueOf(color);
            }
        }
        return attributes.getColorStateList(index);

    }

    public static int getDimensionPixelSize(
            @NonNull Context context, @NonNull TypedArray attributes, @StyleableRes int index,
            int defaultValue) {
        TypedValue value = new TypedValue();
        if (attributes.getValue(index, value) && value.type == TypedValue.TYPE_ATTRIBUTE) {
            // The value is a theme attribute: resolve it through the theme.
            TypedArray dimension = context.getTheme().obtainStyledAttributes(new int[]{value.data});
            // defaultValue is used when the theme does not define the referenced attribute.
            int resolvedDimension = dimension.getDimensionPixelSize(0, defaultValue);
            // The temporary array is recycled after its one read, and before returning.
            dimension.recycle();
            return resolvedDimension;
        }

        // Plain dimensions and direct resource references are converted here, without going
        // through the theme.
        return attributes.getDimensionPixelSize(index, defaultValue);
    }
    @Nullable
    public static Drawable getDrawable(
            @NonNull Context context, @NonNull TypedArray attributes, @StyleableRes int index) {
        // Resource references go through AppCompatResources; otherwise the array's own drawable is
        // returned, or null if the attribute is unset.
        if (attributes.hasValue(index)) {
            int resId = attributes.getResourceId(index, 0);
            if (resId != 0) {
                Drawable drawable = AppCompatResources.getDrawable(context, resId);
                if (drawable != null) {
                    return drawable;
                }
            }
        }

        return attributes.getDrawable(index);
    }

    @StyleableRes
    public static int resolveIndex(
            @NonNull TypedArray attributes,
            @StyleableRes int priorityIndex,
            @StyleableRes int backupIndex) {
        // Picks priorityIndex only when it holds a value; otherwise the backup index is returned
        // without checking it.
        if (attributes.hasValue(priorityIndex)) {
            return priorityIndex;
        } else {
            return backupIndex;
        }
    }

    public static boolean isLargeFontScale(@NonNull Context context) {
        // A scale of 1.3 or more counts as large and 2 or more as extra large, so a scale of 2
        // satisfies both checks.
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }

    public static boolean isExtraLargeFontScale(@NonNull Context context) {
        return context.getResources().getConfiguration().fontScale >= 2f;
    }

    @Nullable
    public static com.google.android.material.resources.TextAppearance getTextAppearance(
            @NonNull Context context, @NonNull TypedArray attributes, @StyleableRes int id) {
        // Returns null when the attribute is unset or is not a resource reference; otherwise
        // builds the appearance from that style id.
        if (attributes.hasValue(id)) {
            int textAppearanceId = attributes.getResourceId(id, 0);
            if (textAppearanceId != 0) {
                return new com.google.android.material.resources.TextAppearance(context, textAppearanceId);
            }
        }

        return null;
    }
}
