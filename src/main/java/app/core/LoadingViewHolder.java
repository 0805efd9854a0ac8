package app.core;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The spinner row of the chat list while older messages load.
 */
public class LoadingViewHolder extends RecyclerView.ViewHolder {
    public LoadingViewHolder(View itemView) {
        super(itemView);
    }
}
