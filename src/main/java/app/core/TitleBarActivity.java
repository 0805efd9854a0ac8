/*
 * Screen base class that finds the title bar after the layout is set up and keeps it themed.
 * Unless the bar uses TransparentBarStyle, setTitleBarStyle applies the theme background and title
 * colours, and theme changes reapply the title colours. A left click goes back, while the other
 * click and keyboard actions defer to shared default helpers.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;

import com.brirelio.basemodule.R;
import com.hjq.bar.TitleBar;
import com.hjq.bar.style.TransparentBarStyle;

public abstract class TitleBarActivity extends Presenter
        implements TitleBarAction {
    @Override
    public void applyTheme() {
        // The base theme is applied first, then the line colour, so the separator follows the
        // theme even on transparent bars.
        super.applyTheme();
        if (titleBar != null) {
            titleBar.setLineColor(io.github.telbevel.theme.ThemeUtils.getColor(this, R.attr.theme_line_secondary_color));
        }
    }

    /**
     * Null until initLayout runs, or if the layout has no view with that id; the styling methods
     * check for null first.
     */
    public TitleBar titleBar;

    @Override
    public TitleBar getTitleBar() {
        return titleBar;
    }

    @Override
    public void initLayout() {
        super.initLayout();
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        com.gyf.immersionbar.ImmersionBar.setTitleBar(this, titleBar);
        setTitleBarStyle(this);
    }

    /**
     * The title text and the left icon share the same theme title colour.
     */
    public final void applyTitleBarTheme() {
        if (titleBar == null) return;
        titleBar.setTitleColor(io.github.telbevel.theme.ThemeUtils.getColor(this, R.attr.theme_text_title_color));
        titleBar.setLeftTint(io.github.telbevel.theme.ThemeUtils.getColor(this, R.attr.theme_text_title_color));
    }

    public void setTitleBarStyle(TitleBarListener tb) {
        if (titleBar != null) {
            titleBar.p(tb);
            // Bars with a TransparentBarStyle keep their own look; only other styles get the theme
            // background and title colours.
            if (!(titleBar.getCurrentStyle() instanceof TransparentBarStyle)) {
                io.github.telbevel.theme.MultiTheme.applySingleElementTheme(titleBar, android.R.attr.background,
                        R.attr.theme_background_color);
                applyTitleBarTheme();
            }
        }
    }

    @Override
    public void onLeftClick(View view) {
        // The left title-bar button acts like the system back action.
        onBackPressed();
    }

    @Override
    public void onThemeChanged(int value) {
        super.onThemeChanged(value);
        // Only the title and left-icon colours are reapplied here; the background is set in
        // setTitleBarStyle.
        if (titleBar != null && !(titleBar.getCurrentStyle() instanceof TransparentBarStyle)) {
            applyTitleBarTheme();
        }
    }

    @Override
    public TitleBar obtainTitleBar(ViewGroup group) {
        return TitleBarActionDefaults.obtainTitleBar(this, group);
    }

    @Override
    public void hideKeyboard(View view) {
        KeyboardActionDefaults.hideKeyboard(this, view);
    }

    @Override
    public void onClick(View view) {
        ClickActionDefaults.onClick(this, view);
    }

    @Override
    public void onRightClick(View view) {
        TitleBarActionDefaults.onRightClick(this, view);
    }

    @Override
    public void onTitleClick(View view) {
        TitleBarActionDefaults.onTitleClick(this, view);
    }

    @Override
    public void showKeyboard(View view) {
        KeyboardActionDefaults.showKeyboard(this, view);
    }

    @Override
    public void toggleSoftInput(View view) {
        KeyboardActionDefaults.toggleSoftInput(this, view);
    }
}
