// Stand-in for the iielse ImageViewer library (not served): adds views to the viewer's pages and binds them.
package com.github.iielse.imageviewer.core;

import androidx.recyclerview.widget.RecyclerView;

public interface VHCustomizer {
    /** Called once per page view, after the library built it (its root is a FrameLayout). */
    default void initialize(int type, RecyclerView.ViewHolder viewHolder) {
    }

    /** Called after the ImageLoader loaded data into the page. */
    default void bind(int type, Photo data, RecyclerView.ViewHolder viewHolder) {
    }
}
