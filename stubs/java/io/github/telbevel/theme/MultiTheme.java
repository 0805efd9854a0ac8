// Stand-in for the io.github.telbevel.theme library (not served): app theme and dark mode.
// Dark mode is kept in SharedPreferences and applied with AppCompat's night mode (AppCompat
// activities are recreated with the night resources); registered listeners are told of a switch in
// their priority order. Views can be bound to a theme attribute (applySingleElementTheme) and are
// given its current value again by applyTheme. getAppTheme() is 2016 while dark mode is on.
package io.github.telbevel.theme;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.content.res.AppCompatResources;

import app.core.PrioritizedThemeable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class MultiTheme {
    private static final int DARK_THEME = 2016;
    private static final String PREFS = "multi_theme";
    private static final String KEY_DARK = "dark_mode";

    private static Application application;
    private static boolean darkMode;
    private static int appTheme;
    private static final List<PrioritizedThemeable> listeners = new ArrayList<>();
    private static final Map<View, SparseIntArray> bindings = new WeakHashMap<>();

    private MultiTheme() {
    }

    /** Reads the saved dark-mode choice and applies it. */
    public static void init(Application app) {
        application = app;
        darkMode = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_DARK, false);
        AppCompatDelegate.setDefaultNightMode(darkMode
                ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }

    /** The theme id used while dark mode is off. */
    public static void setAppTheme(int themeId) {
        appTheme = themeId;
    }

    public static int getAppTheme() {
        return darkMode ? DARK_THEME : appTheme;
    }

    public static void setDarkMode(DarkMode mode) {
        boolean dark = mode == DarkMode.on;
        if (application != null) {
            SharedPreferences prefs = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            prefs.edit().putBoolean(KEY_DARK, dark).apply();
        }
        boolean changed = dark != darkMode;
        darkMode = dark;
        AppCompatDelegate.setDefaultNightMode(dark
                ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        if (changed) {
            List<PrioritizedThemeable> ordered;
            synchronized (listeners) {
                ordered = new ArrayList<>(listeners);
            }
            Collections.sort(ordered);
            for (PrioritizedThemeable listener : ordered) {
                listener.onThemeChanged(getAppTheme());
            }
        }
    }

    public static void register(PrioritizedThemeable listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public static void unregister(PrioritizedThemeable listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Gives view's attribute (android.R.attr.background, textColor or src) the value of the theme
     * attribute themeAttr now, and again on each applyTheme.
     */
    public static void applySingleElementTheme(View view, int attr, int themeAttr) {
        SparseIntArray viewBindings = bindings.get(view);
        if (viewBindings == null) {
            viewBindings = new SparseIntArray();
            bindings.put(view, viewBindings);
        }
        viewBindings.put(attr, themeAttr);
        apply(view, attr, themeAttr);
    }

    /** Gives view and its children the current values of their bound theme attributes. */
    public static void applyTheme(View view) {
        SparseIntArray viewBindings = bindings.get(view);
        if (viewBindings != null) {
            for (int i = 0; i < viewBindings.size(); i++) {
                apply(view, viewBindings.keyAt(i), viewBindings.valueAt(i));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTheme(group.getChildAt(i));
            }
        }
    }

    private static void apply(View view, int attr, int themeAttr) {
        Context context = view.getContext();
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(themeAttr, value, true)) {
            return;
        }
        boolean isColor = value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT;
        if (attr == android.R.attr.background || attr == android.R.attr.src) {
            Drawable drawable = isColor ? new ColorDrawable(value.data)
                    : value.resourceId != 0 ? AppCompatResources.getDrawable(context, value.resourceId) : null;
            if (attr == android.R.attr.background) {
                view.setBackground(drawable);
            } else if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(drawable);
            }
        } else if (attr == android.R.attr.textColor && view instanceof TextView) {
            ColorStateList colors = isColor ? ColorStateList.valueOf(value.data)
                    : value.resourceId != 0 ? AppCompatResources.getColorStateList(context, value.resourceId) : null;
            if (colors != null) {
                ((TextView) view).setTextColor(colors);
            }
        }
    }
}
