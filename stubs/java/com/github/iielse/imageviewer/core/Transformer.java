// Stand-in for the iielse ImageViewer library (not served): the view on screen an item opens from and closes
// back to.
package com.github.iielse.imageviewer.core;

import android.widget.ImageView;

import androidx.annotation.Nullable;

public interface Transformer {
    @Nullable
    ImageView getView(long key);
}
