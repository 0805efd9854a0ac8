package app.core;

import android.app.Activity;
import android.content.Context;

/**
 * Supplies the hosting Activity and a Context through two separate accessors.
 */
public interface ActivityProvider {
  Activity getActivity();
  Context getContext();

    /** The activity of this owner, or the one its context wraps (see ActivityProviderHelper). */
    Activity getHostActivity();
}
