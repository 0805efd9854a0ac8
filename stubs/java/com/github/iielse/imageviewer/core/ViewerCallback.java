// Stand-in for the iielse ImageViewer library (not served): told when the viewer shows a page.
package com.github.iielse.imageviewer.core;

import androidx.recyclerview.widget.RecyclerView;

public interface ViewerCallback {
    default void onPageSelected(int position, RecyclerView.ViewHolder viewHolder) {
    }
}
