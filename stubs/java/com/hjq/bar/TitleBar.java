// Stand-in for the hjq TitleBar library (not served): a horizontal bar with a left (back) text,
// a centred title and a right text, plus a divider along the bottom; clicks on the three go to
// the listener. Looks come from the style (TitleBar.setDefaultStyle, LightBarStyle by default).
// A layout may set app:title, app:leftTitle, app:rightTitle, app:leftIcon, app:rightIcon.
// Short names the app's code calls (its build renamed the library): f = setLeftIcon,
// p = setOnTitleBarListener.
package com.hjq.bar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;

import app.core.TitleBarListener;

import com.hjq.bar.style.LightBarStyle;

public class TitleBar extends FrameLayout implements View.OnClickListener {
    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";
    private static ITitleBarStyle defaultStyle = new LightBarStyle();

    private final ITitleBarStyle currentStyle;
    private final TextView leftView;
    private final TextView titleView;
    private final TextView rightView;
    private final View lineView;
    private TitleBarListener listener;
    private Integer leftTint;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        currentStyle = defaultStyle;
        setMinimumHeight(dp(48));
        if (getBackground() == null) {
            setBackground(currentStyle.getTitleBarBackground(context));
        }
        titleView = currentStyle.createTitleView(context);
        leftView = currentStyle.createLeftView(context);
        rightView = currentStyle.createRightView(context);
        lineView = currentStyle.createLineView(context);
        int sideMax = getResources().getDisplayMetrics().widthPixels / 4;
        titleView.setPadding(sideMax, 0, sideMax, 0);
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER));
        addView(leftView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.START | Gravity.CENTER_VERTICAL));
        addView(rightView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
        addView(lineView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, dp(0.5f)), Gravity.BOTTOM));
        leftView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        rightView.setOnClickListener(this);

        setLeftIcon(currentStyle.getBackButtonDrawable(context));
        // Only title, leftTitle, rightTitle, leftIcon and rightIcon are read from the layout in
        // this stub; other attributes that the hjq TitleBar takes from a layout, such as its title
        // colour, its divider's visibility or its bar style, are ignored here.
        if (attrs != null) {
            setTitle(text(attrs, "title"));
            leftView.setText(text(attrs, "leftTitle"));
            rightView.setText(text(attrs, "rightTitle"));
            int leftIcon = attrs.getAttributeResourceValue(APP_NS, "leftIcon", 0);
            if (leftIcon != 0) {
                f(leftIcon);
            }
            int rightIcon = attrs.getAttributeResourceValue(APP_NS, "rightIcon", 0);
            if (rightIcon != 0) {
                Drawable drawable = AppCompatResources.getDrawable(context, rightIcon);
                rightView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
            }
        }
    }

    private CharSequence text(AttributeSet attrs, String name) {
        int res = attrs.getAttributeResourceValue(APP_NS, name, 0);
        if (res != 0) {
            return getContext().getText(res);
        }
        return attrs.getAttributeValue(APP_NS, name);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Style of bars created from now on. */
    public static void setDefaultStyle(ITitleBarStyle style) {
        defaultStyle = style;
    }

    public ITitleBarStyle getCurrentStyle() {
        return currentStyle;
    }

    public void setOnTitleBarListener(OnTitleBarListener listener) {
        p(listener);
    }

    /** setOnTitleBarListener */
    public TitleBar p(TitleBarListener listener) {
        this.listener = listener;
        return this;
    }

    public TitleBar setTitle(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    public TitleBar setTitleColor(int color) {
        titleView.setTextColor(color);
        return this;
    }

    public TitleBar setLeftIcon(Drawable drawable) {
        if (drawable != null && leftTint != null) {
            drawable = DrawableCompat.wrap(drawable.mutate());
            DrawableCompat.setTint(drawable, leftTint);
        }
        leftView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        return this;
    }

    /** setLeftIcon */
    public TitleBar f(int id) {
        return setLeftIcon(id == 0 ? null : AppCompatResources.getDrawable(getContext(), id));
    }

    public TitleBar setLeftTint(int color) {
        leftTint = color;
        Drawable icon = leftView.getCompoundDrawablesRelative()[0];
        if (icon != null) {
            setLeftIcon(icon);
        }
        return this;
    }

    public TitleBar setLineColor(int color) {
        lineView.setBackgroundColor(color);
        return this;
    }

    public TextView getRightView() {
        return rightView;
    }

    @Override
    public void onClick(View view) {
        if (listener == null) {
            return;
        }
        if (view == leftView) {
            listener.onLeftClick(view);
        } else if (view == titleView) {
            listener.onTitleClick(view);
        } else if (view == rightView) {
            listener.onRightClick(view);
        }
    }
}
