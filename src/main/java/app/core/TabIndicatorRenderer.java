/*
 * Draws a tab indicator whose left and right edges slide at different eased rates between the
 * start and end titles, so it stretches and then shrinks while moving. c takes a RectF from a for
 * each title, picks an easing curve per edge from the direction of travel, and changes only the
 * horizontal bounds, keeping the indicator's current top and bottom.
 */
package app.core;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;

public class TabIndicatorRenderer extends com.google.android.material.tabs.a {

    public static float easeIn(@FloatRange(from = 0, to = 1) float t) {
        return (float) (1.0f - Math.cos(t * Math.PI / 2.0f));
    }

    public static float easeOut(@FloatRange(from = 0, to = 1) float t) {
        return (float) Math.sin(t * Math.PI / 2.0f);
    }

    @Override
    public void c(TabLayout tabLayout, View startTitle, View endTitle, float fraction, @NonNull Drawable indicator) {
        RectF beginTitle = a(tabLayout, startTitle);
        RectF finalTitle = a(tabLayout, endTitle);

        // The leading edge uses easeOut and the trailing edge uses easeIn. Example at fraction
        // 0.5: easeOut gives about 0.707 and easeIn about 0.293, so the leading edge is 71% of the
        // way across while the trailing edge is at 29%.
        boolean isMovingRight = beginTitle.left < finalTitle.left;
        float leftFraction = isMovingRight ? easeIn(fraction) : easeOut(fraction);
        float rightFraction = isMovingRight ? easeOut(fraction) : easeIn(fraction);

        indicator.setBounds(
                MathUtils.lerp((int) beginTitle.left, (int) finalTitle.left, leftFraction),
                indicator.getBounds().top,
                MathUtils.lerp((int) beginTitle.right, (int) finalTitle.right, rightFraction),
                indicator.getBounds().bottom
        );
    }
}
