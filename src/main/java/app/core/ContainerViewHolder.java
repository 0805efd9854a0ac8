/*
 * Supplies RecyclerView holders whose item view is a bare FrameLayout container. The create
 * factory builds that container, and getContainer hands it back to callers that place content
 * inside it.
 */
package app.core;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

public class ContainerViewHolder extends RecyclerView.ViewHolder {
    public ContainerViewHolder(@NonNull FrameLayout frameLayout) {
        super(frameLayout);
    }

    @NonNull
    public static ContainerViewHolder create(@NonNull ViewGroup viewGroup) {
        FrameLayout frameLayout = new FrameLayout(viewGroup.getContext());
        // The -1 values are MATCH_PARENT, so the container fills the parent in both directions.
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        frameLayout.setId(ViewCompat.generateViewId());
        // The id is generated at runtime, so saving is turned off and the framework never stores
        // or restores state under it.
        frameLayout.setSaveEnabled(false);
        return new ContainerViewHolder(frameLayout);
    }

    @NonNull
    public FrameLayout getContainer() {
        return (FrameLayout) this.itemView;
    }
}
