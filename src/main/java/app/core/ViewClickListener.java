package app.core;

import android.view.View;

import androidx.annotation.Nullable;

/** A view a panel switcher handles (a panel's trigger, the input field) was tapped. */
public interface ViewClickListener {
    void onViewClick(@Nullable View v);
}
