package app.core;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter over a list of T whose item-adding calls return the adapter itself, so
 * they can be chained.
 */
public interface ChainableCollection<T, VH extends RecyclerView.ViewHolder> {

    int getItemCount();

    int getItemViewType(int position);

    void onBindViewHolder(@NonNull VH holder, int position);

    @NonNull
    VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType);
}
