/*
 * Callbacks for the stages of swiping a RecyclerView row: while it moves, once it is swiped away,
 * and when it is reset or cleared. The movement callbacks receive the offset dX and the background
 * view behind the row.
 */
package app.core;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

public interface SwipeListener {

    /**
     * Unlike the other three callbacks, reset receives only the view holder.
     */
    void onSwipeReset(@NotNull RecyclerView.ViewHolder vh);

    void onSwiped(@NotNull RecyclerView.ViewHolder vh, @NotNull View background, float dX);

    void onSwiping(@NotNull RecyclerView.ViewHolder vh, @NotNull View background, float dX);

    void onSwipeCleared(@NotNull RecyclerView.ViewHolder vh, @NotNull View background);
}
