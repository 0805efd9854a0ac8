/*
 * Finds a typed view by id within a list item's root view; null when no view there has that id.
 */
package app.core;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Looks up views of a list item.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    @Nullable
    public static <T extends View> T findView(RecyclerView.ViewHolder holder, int id) {
        return holder.itemView.findViewById(id);
    }
}
