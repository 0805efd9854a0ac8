package app.core;

import androidx.annotation.Nullable;

/**
 * 图层工厂
 */
public interface LayerFactory {
    /**
     * 图层构建
     */
    @Nullable
    LayerNode createLayer(CompositionDrawable drawable, com.airbnb.lottie.model.layer.a layerModel);
}
