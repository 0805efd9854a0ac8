// Stand-in for the PanelSwitchHelper library (com.effective.android.panel, not served): a vertical layout of
// the content (its first child, which takes the free height) over the panel area (the other children). Panels
// stay hidden until checkoutPanel shows one; toKeyboardState and hidePanelAndKeyboard switch between panel,
// soft keyboard and neither. Which panel belongs to which trigger is the controller's business.
package com.effective.android.panel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class PanelSwitchLayout extends LinearLayout {

    public PanelSwitchLayout(Context context) {
        this(context, null);
    }

    public PanelSwitchLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PanelSwitchLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View content = getContent();
        if (content != null && content.getLayoutParams() instanceof LayoutParams) {
            LayoutParams lp = (LayoutParams) content.getLayoutParams();
            lp.height = 0;
            lp.weight = 1f;
        }
        hidePanels();
    }

    /**
     * Shows panel (a view inside the panel area) in place of the keyboard and any other panel. Returns false
     * when panel is not in this layout's panel area.
     */
    public boolean checkoutPanel(View panel) {
        View areaChild = panel;
        while (areaChild != null && areaChild.getParent() != this) {
            areaChild = areaChild.getParent() instanceof View ? (View) areaChild.getParent() : null;
        }
        if (areaChild == null || areaChild == getContent()) {
            return false;
        }
        hideKeyboard();
        hidePanels();
        if (panel != areaChild && panel.getParent() instanceof ViewGroup) {
            // Panels that share a container replace each other.
            ViewGroup container = (ViewGroup) panel.getParent();
            for (int i = 0; i < container.getChildCount(); i++) {
                container.getChildAt(i).setVisibility(GONE);
            }
        }
        for (View v = panel; v != this; v = (View) v.getParent()) {
            v.setVisibility(VISIBLE);
        }
        return true;
    }

    /** Hides the panels and brings up the soft keyboard on the content's input field. */
    public void toKeyboardState(boolean async) {
        hidePanels();
        final EditText input = findInput();
        if (input == null) {
            return;
        }
        input.requestFocus();
        Runnable show = () -> {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
            }
        };
        if (async) {
            post(show);
        } else {
            show.run();
        }
    }

    /** Neither panel nor keyboard: the content takes the whole height. */
    public void hidePanelAndKeyboard() {
        hideKeyboard();
        hidePanels();
        EditText input = findInput();
        if (input != null) {
            input.clearFocus();
        }
    }

    @Nullable
    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private void hidePanels() {
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(GONE);
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    /** The focused EditText of the content, else its first one. */
    @Nullable
    private EditText findInput() {
        View content = getContent();
        if (content == null) {
            return null;
        }
        View focused = content.findFocus();
        return focused instanceof EditText ? (EditText) focused : firstEditText(content);
    }

    @Nullable
    private static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = firstEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
