package app.core;

import com.github.iielse.imageviewer.core.Photo;

/**
 * An item of the image viewer (the viewer library's Photo).
 */
public interface ViewerItem extends Photo {
}
