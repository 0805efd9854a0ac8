/*
 * Makes every animator in a list start together in an AnimatorSet, after prepending a value-less
 * filler that lasts until the latest item ends.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class AnimatorUtils {

    public static void playAllTogether(@NonNull AnimatorSet animatorSet,
                                @NonNull List<Animator> items) {
        // Pads the set with an empty animator as long as the longest item.
        long totalDuration = 0;
        for (int i = 0, size = items.size(); i < size; i++) {
            final Animator animator = items.get(i);
            // An item ends at its start delay plus its duration: items (delay 100, duration 300)
            // and (delay 0, duration 350) give a filler of 400.
            totalDuration = Math.max(totalDuration, animator.getStartDelay() + animator.getDuration());
        }
        Animator o = ValueAnimator.ofInt(0, 0);
        o.setDuration(totalDuration);
        // Inserts into the caller's list, so that list must accept additions; an unmodifiable list
        // throws here.
        items.add(0, o);
        animatorSet.playTogether(items);
    }
}
