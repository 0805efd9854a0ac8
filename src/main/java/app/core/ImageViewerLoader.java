package app.core;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.photoview.PhotoView;

import java.io.File;

/**
 * 图片预览的加载器
 */
public interface ImageViewerLoader {

    /**
     * 加载图片
     * @param uri 图片数据
     */
    void loadImage(@NonNull Object uri, @NonNull PhotoView imageView, @Nullable ImageView autoSizeImageView);

    /**
     * 获取缓存文件
     * @param uri 图片数据
     * @return 缓存文件
     */
    File getCacheFile(@NonNull Context context, @NonNull Object uri);

    /**
     * 创建一个 View
     * @param position          图片索引
     * @param data              图片数据
     * @param popupView         图片预览的 PopupView
     * @param photoView         当前的 PhotoView
     * @param progressBar       当前的 ProgressBar
     * @return                  创建的 view
     */
    View createView(int position, @NonNull Object data, @NonNull ImageViewerPopupView popupView, @NonNull PhotoView photoView, @NonNull ProgressBar progressBar);
}
