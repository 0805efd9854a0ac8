// Stand-in for the hjq TitleBar library (not served): base of the bar styles; text views with the
// style's colours, a thin divider, and a back arrow (AppCompat's) tinted like the side texts.
package com.hjq.bar.style;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;

import com.hjq.bar.ITitleBarStyle;

public abstract class CommonBarStyle implements ITitleBarStyle {
    /** Colour of the title text. */
    protected abstract int getTitleColor();

    /** Colour of the left and right texts and of the back arrow. */
    protected abstract int getSideColor();

    protected abstract int getLineColor();

    @Override
    public TextView createLeftView(Context context) {
        return sideView(context, Gravity.START | Gravity.CENTER_VERTICAL);
    }

    @Override
    public TextView createTitleView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        view.setTextColor(getTitleColor());
        return view;
    }

    @Override
    public TextView createRightView(Context context) {
        return sideView(context, Gravity.END | Gravity.CENTER_VERTICAL);
    }

    @Override
    public View createLineView(Context context) {
        View view = new View(context);
        setViewBackground(view, new ColorDrawable(getLineColor()));
        return view;
    }

    @Override
    public Drawable getBackButtonDrawable(Context context) {
        // This stub takes its back arrow from AppCompat's abc_ic_ab_back_material, tinted with the
        // side colour, whereas the hjq library's styles supply back icons of their own.
        Drawable drawable = getDrawable(context, androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        if (drawable == null) {
            return null;
        }
        drawable = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(drawable, getSideColor());
        return drawable;
    }

    public void setViewBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    public Drawable getDrawable(Context context, int id) {
        return AppCompatResources.getDrawable(context, id);
    }

    private TextView sideView(Context context, int gravity) {
        TextView view = new TextView(context);
        view.setGravity(gravity);
        view.setSingleLine(true);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setTextColor(getSideColor());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        view.setPadding(padding, 0, padding, 0);
        view.setCompoundDrawablePadding(padding / 2);
        return view;
    }
}
