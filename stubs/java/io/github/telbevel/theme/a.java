// Stand-in for the io.github.telbevel.theme library (not served): MultiTheme under the short names
// the app's code calls (its build renamed the library): m = init, q = setAppTheme (the light theme
// id), j = getAppTheme, p = setDarkMode, a / n = register / unregister a theme listener,
// c = applySingleElementTheme, e = applyTheme.
package io.github.telbevel.theme;

import android.app.Application;
import android.view.View;

import app.core.PrioritizedThemeable;

public final class a {
    private a() {
    }

    public static void m(Application application) {
        MultiTheme.init(application);
    }

    public static void q(int themeId) {
        MultiTheme.setAppTheme(themeId);
    }

    public static int j() {
        return MultiTheme.getAppTheme();
    }

    public static void p(DarkMode mode) {
        MultiTheme.setDarkMode(mode);
    }

    public static void a(PrioritizedThemeable listener) {
        MultiTheme.register(listener);
    }

    public static void n(PrioritizedThemeable listener) {
        MultiTheme.unregister(listener);
    }

    public static void c(View view, int attr, int themeAttr) {
        MultiTheme.applySingleElementTheme(view, attr, themeAttr);
    }

    public static void e(View view) {
        MultiTheme.applyTheme(view);
    }
}
