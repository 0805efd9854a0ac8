/*
 * Drives a PanelSwitchLayout found anywhere in the activity's window. The constructor searches the
 * decor view for that layout, wires each TriggerBindable panel's trigger view to onTrigger, and
 * hooks the first EditText to the focus and click listeners. toKeyboardState, hidePanelAndKeyboard
 * and onTrigger each move the layout first and then call the registered listeners in the order
 * they were added. currentPanel is the only state they share. The Builder's listener lists are
 * handed over as they are, not copied.
 */
package app.core;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.effective.android.panel.view.PanelSwitchLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Switches the bottom of a screen's PanelSwitchLayout between the soft keyboard, one of its
 * panels (the TriggerBindable views, each opened by the view of its trigger id) and neither, and
 * tells the listeners. Built for the activity the layout is shown in, once it is in its window.
 */
public class PanelSwitchController {
    private static final String TAG = "PanelSwitchController";

    public final PanelSwitchLayout layout;
    public final List<KeyboardStateListener> keyboardListeners;
    public final List<EditFocusChangeListener> focusListeners;
    public final List<ViewClickListener> clickListeners;
    public final List<ContentScrollMeasurer> scrollMeasurers;
    public final List<PanelChangeListener> panelListeners;
    public final boolean logTrack;
    /**
     * Null while the keyboard is up or nothing is shown. Only onTrigger sets it, and only after
     * the layout has accepted the panel.
     */
    public TriggerBindable currentPanel;

    PanelSwitchController(Builder builder) {
        layout = findLayout(builder.activity.getWindow().getDecorView());
        keyboardListeners = builder.keyboardListeners;
        focusListeners = builder.focusListeners;
        clickListeners = builder.clickListeners;
        scrollMeasurers = builder.scrollMeasurers;
        panelListeners = builder.panelListeners;
        logTrack = builder.logTrack;
        // Without a layout, every public method returns at once, so the controller does nothing.
        if (layout == null) {
            Log.e(TAG, "no PanelSwitchLayout in the window");
            return;
        }
        // Each trigger is looked up inside the layout only. A panel whose trigger id is not found
        // there can never be opened by a tap.
        for (TriggerBindable panel : panels(layout, new ArrayList<>())) {
            View trigger = layout.findViewById(panel.getBindingTriggerViewId());
            if (trigger != null) {
                trigger.setOnClickListener(v -> onTrigger(v, panel));
            }
        }
        // Only the first EditText in depth-first order gets the focus and click hooks.
        EditText input = firstEditText(layout);
        if (input != null) {
            input.setOnFocusChangeListener((v, hasFocus) -> {
                for (EditFocusChangeListener l : focusListeners) {
                    l.onFocusChange(v, hasFocus);
                }
            });
            input.setOnClickListener(v -> {
                for (ViewClickListener l : clickListeners) {
                    l.onViewClick(v);
                }
                // Click listeners hear the tap before the state changes, so they still see the old
                // currentPanel.
                toKeyboardState(true);
            });
        }
    }

    /** Hides the panels and brings up the keyboard on the input field. */
    public void toKeyboardState(boolean async) {
        if (layout == null) {
            return;
        }
        track("keyboard");
        currentPanel = null;
        layout.toKeyboardState(async);
        for (PanelChangeListener l : panelListeners) {
            l.onKeyboard();
        }
        for (KeyboardStateListener l : keyboardListeners) {
            // The height reported is the one KeyboardUtils gives, not one measured here.
            l.onKeyboardChange(true, KeyboardUtils.getKeyboardHeight());
        }
    }

    /** Neither panel nor keyboard. */
    public void hidePanelAndKeyboard() {
        if (layout == null) {
            return;
        }
        track("none");
        // A null currentPanel is read as the keyboard having been up, so the keyboard listeners
        // hear false. They also hear false when nothing was shown, but not when a panel was open.
        boolean hadKeyboard = currentPanel == null;
        currentPanel = null;
        layout.hidePanelAndKeyboard();
        for (PanelChangeListener l : panelListeners) {
            l.onNone();
        }
        if (hadKeyboard) {
            for (KeyboardStateListener l : keyboardListeners) {
                l.onKeyboardChange(false, 0);
            }
        }
    }

    private void onTrigger(View trigger, TriggerBindable panel) {
        for (ViewClickListener l : clickListeners) {
            l.onViewClick(trigger);
        }
        // Click listeners are told about the tap even when the panel refuses to open.
        if (!panel.canTrigger()) {
            return;
        }
        // A second tap on the trigger of the open panel goes back to the keyboard.
        if (currentPanel == panel && panel.isShowing()) {
            toKeyboardState(true);
            return;
        }
        View panelView = (View) panel;
        // If the layout does not switch to the panel, neither the state nor any listener changes.
        if (!layout.checkoutPanel(panelView)) {
            return;
        }
        track("panel " + panelView.getId());
        currentPanel = panel;
        for (PanelChangeListener l : panelListeners) {
            l.onPanel(panel);
            // The panel's size is read again for each listener. The new width falls back to the
            // layout's width while the panel is unmeasured. The new height prefers a fixed params
            // height: a params height of 300 with a measured height of 0 gives 300.
            boolean portrait = panelView.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
            int width = panelView.getWidth() > 0 ? panelView.getWidth() : layout.getWidth();
            int height = panelView.getLayoutParams() != null && panelView.getLayoutParams().height > 0
                    ? panelView.getLayoutParams().height : panelView.getHeight();
            // The old width and height are the panel's measured size at this moment.
            l.onPanelSizeChange(panel, portrait, panelView.getWidth(), panelView.getHeight(), width, height);
        }
        for (ContentScrollMeasurer measurer : scrollMeasurers) {
            View content = layout.findViewById(measurer.getScrollViewId());
            if (content != null) {
                // Each measurer says how far its content view scrolls for the panel's current
                // height. Views that are not inside the layout are skipped.
                content.scrollBy(0, measurer.getScrollDistance(panelView.getHeight()));
            }
        }
    }

    private void track(String state) {
        if (logTrack) {
            Log.d(TAG, "-> " + state);
        }
    }

    /**
     * A depth-first search that returns the first PanelSwitchLayout it finds, or null.
     */
    private static PanelSwitchLayout findLayout(View view) {
        if (view instanceof PanelSwitchLayout) {
            return (PanelSwitchLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                PanelSwitchLayout found = findLayout(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Collects every TriggerBindable in tree order. It does not look inside a TriggerBindable, so
     * a panel nested in another panel is not collected.
     */
    private static List<TriggerBindable> panels(View view, List<TriggerBindable> into) {
        if (view instanceof TriggerBindable) {
            into.add((TriggerBindable) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                panels(group.getChildAt(i), into);
            }
        }
        return into;
    }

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

    public static class Builder {
        final Activity activity;
        final List<KeyboardStateListener> keyboardListeners = new ArrayList<>();
        final List<EditFocusChangeListener> focusListeners = new ArrayList<>();
        final List<ViewClickListener> clickListeners = new ArrayList<>();
        final List<ContentScrollMeasurer> scrollMeasurers = new ArrayList<>();
        final List<PanelChangeListener> panelListeners = new ArrayList<>();
        boolean logTrack;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder addKeyboardStateListener(KeyboardStateListener listener) {
            keyboardListeners.add(listener);
            return this;
        }

        public Builder addEditTextFocusChangeListener(EditFocusChangeListener listener) {
            focusListeners.add(listener);
            return this;
        }

        public Builder addViewClickListener(ViewClickListener listener) {
            clickListeners.add(listener);
            return this;
        }

        public Builder addContentScrollMeasurer(ContentScrollMeasurer measurer) {
            scrollMeasurers.add(measurer);
            return this;
        }

        public Builder addPanelChangeListener(PanelChangeListener listener) {
            panelListeners.add(listener);
            return this;
        }

        /**
         * Turns on the debug log lines that track writes.
         */
        public Builder logTrack(boolean logTrack) {
            this.logTrack = logTrack;
            return this;
        }

        public PanelSwitchController build() {
            return new PanelSwitchController(this);
        }
    }
}
