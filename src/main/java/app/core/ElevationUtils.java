/*
 * Sets up elevation behaviour for views in three ways: a bounds-based outline, an elevation
 * animator driven by view state, or a state-list animator read from styled attributes. The
 * animator built in code raises an enabled view to the given elevation. It drops the view to zero
 * when the view is liftable but not lifted, or when it is disabled.
 */
package app.core;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.google.android.material.R;

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
public class ElevationUtils {

    /**
     * A single-entry attribute set, so the attribute sits at index 0 of the TypedArray in
     * applyStateListAnimator.
     */
    public static final int[] STATE_LIFTABLE_ATTRS = {android.R.attr.stateListAnimator};

    public static void setBoundsOutlineProvider(@NonNull View view) {
        view.setOutlineProvider(ViewOutlineProvider.BOUNDS);
    }

    public static void applyElevationAnimator(@NonNull View view, float elevation) {
        int duration = view.getResources().getInteger(R.integer.app_bar_elevation_anim_duration);

        StateListAnimator stateListAnimator = new StateListAnimator();
        // The negative id matches views that are in the state_liftable state but not lifted.
        int[] stateAttrsLifted = {android.R.attr.state_enabled, R.attr.state_liftable, -R.attr.state_lifted};
        // StateListAnimator uses the first state set that matches, so this more specific entry
        // must come before the plain enabled one; otherwise a liftable, unlifted view would be
        // raised.
        stateListAnimator.addState(
                stateAttrsLifted,
                ObjectAnimator.ofFloat(view, "elevation", 0).setDuration(duration));
        stateListAnimator.addState(
                new int[]{android.R.attr.state_enabled},
                ObjectAnimator.ofFloat(view, "elevation", elevation).setDuration(duration));
        // The empty set matches every remaining state, so a disabled view snaps to zero elevation
        // without animating.
        stateListAnimator.addState(
                new int[]{},
                ObjectAnimator.ofFloat(view, "elevation", 0).setDuration(0));
        view.setStateListAnimator(stateListAnimator);
    }

    public static void applyStateListAnimator(@NonNull View view, AttributeSet attrs,
                                              int defStyleAttr, int defStyleRes) {
        Context context = view.getContext();
        TypedArray a =
                com.google.android.material.internal.ThemeEnforcement.obtainStyledAttributes(
                        context,
                        attrs,
                        STATE_LIFTABLE_ATTRS,
                        defStyleAttr,
                        defStyleRes);

        try {
            if (a.hasValue(0)) {
                view.setStateListAnimator(
                        AnimatorInflater.loadStateListAnimator(context, a.getResourceId(0, 0)));
            }
        } finally {
            // Recycled in finally so the TypedArray is released even if inflating the animator
            // throws.
            a.recycle();

        }
    }
}
