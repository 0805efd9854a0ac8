/*
 * A ViewHolder that caches findViewById results per id in a SparseArray, so repeated lookups on a
 * bound row skip the view-tree search.
 */
package app.core;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SparseViewHolder<T> extends RecyclerView.ViewHolder {

    public final SparseArray<View> viewCache = new SparseArray<>();

    public SparseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public <V extends View> V findViewById(int id) {

        View view = viewCache.get(id);

        // A missing view is stored as null, and get then returns null again, so lookups for absent
        // ids repeat the tree search each time.
        if (view == null) {

            view = this.itemView.findViewById(id);

            viewCache.put(id, view);
        }

        // The cast is unchecked; a mismatched V fails with a ClassCastException at the caller's
        // assignment.
        return (V) view;
    }

}
