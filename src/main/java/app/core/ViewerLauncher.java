/*
 * Builds the image viewer over an activity from a binder, a data provider and a transition image
 * provider, opening at the item with clickedId.
 */
package app.core;

import androidx.fragment.app.FragmentActivity;

import com.github.iielse.imageviewer.ImageViewerBuilder;
import com.github.iielse.imageviewer.core.DataProvider;

/**
 * Opens the image viewer over an activity at the item with clickedId.
 */
public class ViewerLauncher extends ImageViewerBuilder {

    public ViewerLauncher(FragmentActivity activity, ItemBinder binder, DataProvider dataSource,
                          TransitionImageProvider imageProvider, long clickedId) {
        super(activity, binder, dataSource, imageProvider, clickedId);
    }

    /**
     * Registers the listener as the viewer callback and returns this builder so calls can chain.
     */
    public ViewerLauncher setPageListener(ViewerPageListener listener) {
        setViewerCallback(listener);
        return this;
    }
}
