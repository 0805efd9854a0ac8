/*
 * Builds the TextView used as a floating toast message. By default it has centered near-white text
 * on a translucent black rounded background, with padding, elevation and a line limit. Each style
 * value comes from an overridable getter, so a subclass can restyle the view by overriding single
 * methods. The placement getters report centered gravity with zero margins and offsets.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class ToastMessageViewFactory implements FloatingViewProvider<TextView> {

    @Override
    public TextView createView(Context context) {

        TextView textView = new TextView(context);
        // Uses the standard message id so that code looking up the text view by
        // android.R.id.message finds this view.
        textView.setId(android.R.id.message);
        textView.setGravity(getTextGravity(context));
        textView.setTextColor(getTextColor(context));
        // getTextSizeSp already returns pixels, so the unit here is PX. For example, 14sp at a
        // scaled density of 2.0 becomes 28px.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSizeSp(context));

        int hPadding = getHorizontalPadding(context);
        int vPadding = getVerticalPadding(context);
        // Padding (relative padding needs API 17)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Relative padding mirrors start and end in right-to-left layouts; the horizontal
            // values here are equal anyway.
            textView.setPaddingRelative(hPadding, vPadding, hPadding, vPadding);
        } else {
            textView.setPadding(hPadding, vPadding, hPadding, vPadding);
        }

        // Layout
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Drawable bgDrawable = createBackground(context);
        // Background
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            textView.setBackground(bgDrawable);
        } else {
            textView.setBackgroundDrawable(bgDrawable);
        }

        // Elevation
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Elevation via setZ exists only from API 21, so older devices get a flat view.
            textView.setZ(getElevation(context));
        }

        // Max lines: Default will be 5, still ban the multi line by return 1
        textView.setMaxLines(getMaxLines(context));

        return textView;
    }

    public Drawable createBackground(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        // ARGB with alpha 0x88, which is about 53 percent opaque black.
        drawable.setColor(0x88000000);
        drawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics()));
        return drawable;
    }

    public int getTextColor(Context context) {
        // White at alpha 0xEE, which is nearly opaque.
        return 0xEEFFFFFF;
    }

    public float getTextSizeSp(Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics());
    }

    public int getTextGravity(Context context) {
        return Gravity.CENTER;
    }

    public int getHorizontalPadding(Context context) {
        // The int cast truncates. For example, 24dp at density 2.75 gives 66px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                context.getResources().getDisplayMetrics());
    }

    public int getVerticalPadding(Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
    }

    public float getElevation(Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                context.getResources().getDisplayMetrics());
    }

    public int getMaxLines(Context context) {
        return 5;
    }

    @Override
    public float getHorizontalMargin() {
        return 0f;
    }

    @Override
    public float getVerticalMargin() {
        return 0f;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 0;
    }
}
