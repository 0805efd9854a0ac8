package app.core;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Shaped like Glide's RequestListener but with ImageTarget as the target; on failure the exception
 * may be null.
 */
public interface GlideRequestListener<R> extends RequestListener<R> {

    /**
     * 当资源加载成功时调用
     * @param resource 加载的资源
     * @param model 请求资源的模型
     * @param target 目标接收器
     * @param dataSource 数据源类型
     * @param isFirstResource 是否是首次加载
     */
    boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource, boolean isFirstResource);

    /**
     * 当资源加载失败时调用
     * @param e 加载异常
     * @param model 请求资源的模型
     * @param target 目标接收器
     * @param isFirstResource 是否是首次加载
     */
    boolean onLoadFailed(@Nullable GlideException e, Object model, Target<R> target, boolean isFirstResource);
}
