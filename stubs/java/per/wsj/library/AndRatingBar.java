// Stand-in for the AndRatingBar library (per.wsj, not served): a star rating bar (androidx AppCompatRatingBar)
// that reports changes through OnRatingChangeListener.
package per.wsj.library;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;

public class AndRatingBar extends AppCompatRatingBar {

    public interface OnRatingChangeListener {
        void onRatingChanged(AndRatingBar ratingBar, float rating, boolean fromUser);
    }

    @Nullable
    private OnRatingChangeListener onRatingChangeListener;

    public AndRatingBar(Context context) {
        this(context, null);
    }

    public AndRatingBar(Context context, @Nullable AttributeSet attrs) {
        // The library's own attributes, such as star drawables and spacing, are not read; only
        // AppCompatRatingBar's apply.
        super(context, attrs);
        super.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            if (onRatingChangeListener != null) {
                onRatingChangeListener.onRatingChanged(this, rating, fromUser);
            }
        });
    }

    public void setOnRatingChangeListener(@Nullable OnRatingChangeListener listener) {
        onRatingChangeListener = listener;
    }
}
