// Stand-in for the iielse ImageViewer library (not served): gathers what a viewer shows and how, and shows it.
package com.github.iielse.imageviewer;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.github.iielse.imageviewer.core.DataProvider;
import com.github.iielse.imageviewer.core.ImageLoader;
import com.github.iielse.imageviewer.core.Transformer;
import com.github.iielse.imageviewer.core.VHCustomizer;
import com.github.iielse.imageviewer.core.ViewerCallback;
import com.github.iielse.imageviewer.utils.b;

public class ImageViewerBuilder {
    final Context context;
    final ImageLoader imageLoader;
    final DataProvider dataProvider;
    final Transformer transformer;
    final long initKey;
    @Nullable
    ViewerCallback viewerCallback;
    @Nullable
    VHCustomizer vhCustomizer;

    /** initKey: the id of the item the viewer opens at. */
    public ImageViewerBuilder(Context context, ImageLoader imageLoader, DataProvider dataProvider,
                              Transformer transformer, long initKey) {
        this.context = context;
        this.imageLoader = imageLoader;
        this.dataProvider = dataProvider;
        this.transformer = transformer;
        this.initKey = initKey;
        b.attach(context);
    }

    public ImageViewerBuilder setViewerCallback(@Nullable ViewerCallback callback) {
        viewerCallback = callback;
        return this;
    }

    public ImageViewerBuilder setVHCustomizer(@Nullable VHCustomizer customizer) {
        vhCustomizer = customizer;
        return this;
    }

    /** Shows the viewer over the builder's activity. */
    public void show() {
        Context c = context;
        while (!(c instanceof FragmentActivity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (!(c instanceof FragmentActivity)) {
            throw new IllegalStateException("the image viewer needs a FragmentActivity");
        }
        ImageViewerDialogFragment dialog = new ImageViewerDialogFragment();
        dialog.setup(this);
        dialog.show(((FragmentActivity) c).getSupportFragmentManager(), "ImageViewerDialogFragment");
    }
}
