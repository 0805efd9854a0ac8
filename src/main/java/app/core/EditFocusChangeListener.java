package app.core;

import android.view.View;

import androidx.annotation.Nullable;

/** The input field of a panel switcher gained or lost the focus. */
public interface EditFocusChangeListener {
    void onFocusChange(@Nullable View v, boolean hasFocus);
}
