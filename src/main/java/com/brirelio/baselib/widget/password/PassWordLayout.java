/*
 * The layout acts as its own text editor for a fixed-length digit code. onCheckIsTextEditor and
 * onCreateInputConnection let the soft keyboard attach to it, and both committed keyboard text and
 * hardware key presses funnel into add and delete. Those edit the pwd buffer, which never holds
 * more than LENGTH digits, and call changed, which rewrites every box and notifies the listener. A
 * click focuses the view and asks for the keyboard.
 */
package com.brirelio.baselib.widget.password;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of boxes for a numeric code of four digits, typed through the soft keyboard (or keys):
 * each digit shows in its box, delete takes the last one back. The listener hears each change,
 * the completed code and the input becoming empty. A click brings up the keyboard.
 */
public class PassWordLayout extends LinearLayout {

    /** Hears the code as it is typed. */
    public interface PwdChangeListener {
        void onInputCleared();

        void onInputChanged(String str);

        void onInputFinished(String code);
    }

    /** The same hooks under the names of the older screens. */
    public interface pwdChangeListener {
        void onChange(String psw);

        void onFinished(String psw);

        void onNull();
    }

    public static final int LENGTH = 4;

    private final StringBuilder pwd = new StringBuilder();
    private final TextView[] boxes = new TextView[LENGTH];
    private PwdChangeListener listener;

    public PassWordLayout(Context context) {
        this(context, null);
    }

    public PassWordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setClickable(true);
        int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        // Each box gets width 0 and weight 1, so the four boxes share the row width equally. With
        // a gap of 6 dp at a density of 3 (18 px), the frame stroke is 6 px, the corner radius 18
        // px and each side margin 18 px.
        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            GradientDrawable frame = new GradientDrawable();
            frame.setStroke(gap / 3, 0xFFCCCCCC);
            frame.setCornerRadius(gap);
            box.setBackground(frame);
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            lp.setMargins(gap, 0, gap, 0);
            addView(box, lp);
            boxes[i] = box;
        }
    }

    public void setPwdChangeListener(PwdChangeListener listener) {
        this.listener = listener;
    }

    public void setPwdChangeListener(pwdChangeListener listener) {
        // Wraps the older interface in an adapter, so changed only deals with PwdChangeListener;
        // setting either kind replaces the other.
        this.listener = new PwdChangeListener() {
            @Override
            public void onInputCleared() {
                listener.onNull();
            }

            @Override
            public void onInputChanged(String str) {
                listener.onChange(str);
            }

            @Override
            public void onInputFinished(String code) {
                listener.onFinished(code);
            }
        };
    }

    /** Empties the boxes. */
    public void clear() {
        // Clearing an empty code returns before changed, so onInputCleared is not sent again.
        if (pwd.length() == 0) {
            return;
        }
        pwd.setLength(0);
        changed();
    }

    public void removeAllPwd() {
        clear();
    }

    /** Takes the focus and shows the keyboard. */
    @Override
    public boolean performClick() {
        super.performClick();
        // The view needs focus so the input method attaches to it when showSoftInput asks for the
        // keyboard.
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        }
        return true;
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER;
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        // This is not a full editor: the overrides route text straight into add and delete instead
        // of an editable buffer.
        return new BaseInputConnection(this, false) {
            @Override
            public boolean commitText(CharSequence text, int newCursorPosition) {
                for (int i = 0; i < text.length(); i++) {
                    // Each character goes through add on its own. Committing "12a34" drops the
                    // letter, reports "1", "12", "123" and "1234" in turn, and finishes on the
                    // last one.
                    add(text.charAt(i));
                }
                return true;
            }

            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                // Runs one delete per character before the cursor; deletes past an empty code are
                // ignored by delete.
                for (int i = 0; i < beforeLength; i++) {
                    delete();
                }
                return true;
            }
        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            // Maps the key code to its digit, e.g. KEYCODE_7 gives '0' + 7 = '7'.
            add((char) ('0' + keyCode - KeyEvent.KEYCODE_0));
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            delete();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void add(char c) {
        // Non-digits and any digit beyond the fourth are dropped without a callback.
        if (c < '0' || c > '9' || pwd.length() >= LENGTH) {
            return;
        }
        pwd.append(c);
        changed();
    }

    private void delete() {
        if (pwd.length() == 0) {
            return;
        }
        pwd.setLength(pwd.length() - 1);
        changed();
    }

    private void changed() {
        for (int i = 0; i < LENGTH; i++) {
            // Every box is rewritten, so boxes past the current length are emptied after a delete.
            boxes[i].setText(i < pwd.length() ? String.valueOf(pwd.charAt(i)) : "");
        }
        if (listener == null) {
            return;
        }
        String code = pwd.toString();
        // An empty code sends only onInputCleared. Otherwise onInputChanged comes first, and
        // onInputFinished follows in the same call once all four digits are in.
        if (code.isEmpty()) {
            listener.onInputCleared();
        } else {
            listener.onInputChanged(code);
            if (code.length() == LENGTH) {
                listener.onInputFinished(code);
            }
        }
    }
}
