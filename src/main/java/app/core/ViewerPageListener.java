package app.core;

import androidx.recyclerview.widget.RecyclerView;

import com.github.iielse.imageviewer.core.ViewerCallback;

/**
 * Told when the image viewer shows a page.
 */
public interface ViewerPageListener extends ViewerCallback {
    @Override
    default void onPageSelected(int position, RecyclerView.ViewHolder viewHolder) {
    }
}
