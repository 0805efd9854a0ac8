package app.core;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.github.iielse.imageviewer.core.Transformer;

/**
 * Names the view on screen that the viewer opens from and closes back to, per item id.
 */
public interface TransitionImageProvider extends Transformer {
    @Nullable
    ImageView provide(long id);

    @Nullable
    @Override
    default ImageView getView(long key) {
        return provide(key);
    }
}
