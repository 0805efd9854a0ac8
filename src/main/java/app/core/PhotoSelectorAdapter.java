/*
 * Binds a list of Photo entries into RecyclerView rows, each inflated into a PhotoViewHolder with
 * an image and a type label. On each bind it picks GIF, video or plain loading through the shared
 * PickerConfig image engine and sets the label to match. It then wires an image click that reports
 * the bind-time position to the listener given at construction, through the static getListener
 * accessor.
 */
package app.core;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huantansheng.easyphotos.R;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

/**
 * 照片选择器适配器类
 * 用于在RecyclerView中显示照片列表，并处理照片的点击事件
 */
public class PhotoSelectorAdapter extends RecyclerView.Adapter {

    // 照片列表
    public ArrayList<Photo> photos;

    // 布局填充器
    public LayoutInflater inflater;

    // 点击事件监听器接口
    public interface OnPhotoClickListener {

        void onPhotoClick(int position);
    }

    // 点击事件监听器
    public OnPhotoClickListener listener;

    /**
     * 构造函数
     * @param context 上下文对象
     * @param photos 照片列表
     * @param listener 点击事件监听器
     */
    public PhotoSelectorAdapter(Context context, ArrayList<Photo> photos, OnPhotoClickListener listener) {
        this.photos = photos;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 获取照片总数
     * @return 照片总数
     */
    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return photos == null ? 0 : photos.size();
    }

    /**
     * 绑定视图持有者
     * @param holder 视图持有者对象
     * @param position 位置
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // 获取当前照片对象
        Photo photo = photos.get(position);
        // 获取照片路径和类型
        String path = photo.path;
        // Both path and type are used with endsWith or contains below, so neither may be null.
        String pType = photo.type;
        // 获取照片Uri
        Uri imageUri = photo.uri;
        // 获取视频时长
        long duration = photo.duration;
        // 判断是否为 GIF 图片
        final boolean isGif = path.endsWith("gif") || pType.endsWith("gif");
        // 如果支持 GIF 加载并且当前项为 GIF 图片，则使用 GIF 加载模式
        if (PickerConfig.showGif && isGif) {
            // The GIF branch is taken only when showGif is on and the path or type ends in "gif".
            // A GIF with showGif off falls through to the video or plain branch.
            PickerConfig.imageEngine.loadGif(((PhotoViewHolder) holder).imageView.getContext(), imageUri, ((PhotoViewHolder) holder).imageView);
            // 显示 GIF 类型标签
            ((PhotoViewHolder) holder).typeLabel.setText(R.string.gif_easy_photos);
            ((PhotoViewHolder) holder).typeLabel.setVisibility(View.VISIBLE);
            // 如果支持展示视频且当前项为视频，则使用视频加载模式
        } else if (PickerConfig.showVideo && pType.contains("video")) {
            // Video is detected by a type that contains "video". The item is loaded as a still
            // image, and the label shows its duration as formatted by DurationFormatter.
            PickerConfig.imageEngine.loadPhoto(((PhotoViewHolder) holder).imageView.getContext(), imageUri, ((PhotoViewHolder) holder).imageView);
            // 显示视频时长
            ((PhotoViewHolder) holder).typeLabel.setText(DurationFormatter.format(duration));
            ((PhotoViewHolder) holder).typeLabel.setVisibility(View.VISIBLE);
            // 默认使用普通加载模式加载图片
        } else {
            // The label is hidden here because holders are reused. Without this, a GIF or video
            // label from an earlier row would stay visible on a plain photo.
            PickerConfig.imageEngine.loadPhoto(((PhotoViewHolder) holder).imageView.getContext(), imageUri, ((PhotoViewHolder) holder).imageView);
            // 隐藏类型标签
            ((PhotoViewHolder) holder).typeLabel.setVisibility(View.GONE);
        }

        // 设置图片项的点击事件监听器
        ((PhotoViewHolder) holder).imageView.setOnClickListener(new View.OnClickListener() {

            /**
             * 处理图片项点击事件
             * @param v 被点击的视图
             */
            @Override
            public void onClick(View v) {
                // 调用监听器的 onPhotoClick 方法，并传递当前项的 position
                getListener(PhotoSelectorAdapter.this).onPhotoClick(position);
            }
        });
    }

    /**
     * 创建视图持有者
     * @param parent 父视图组
     * @param viewType 视图类型
     * @return 创建的视图持有者对象
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching to the parent, so the RecyclerView attaches the row itself.
        return new PhotoViewHolder(inflater.inflate(R.layout.item_puzzle_selector_easy_photos, parent, false));
    }

    /**
     * 返回适配器的点击事件监听器
     */
    public static OnPhotoClickListener getListener(PhotoSelectorAdapter adapter) {
        // Used by the click handler in onBindViewHolder to reach the adapter's listener field.
        return adapter.listener;
    }

    /**
     * PhotoViewHolder类继承自RecyclerView.ViewHolder
     * 用于存储图片列表中每项的视图元素
     */
    public class PhotoViewHolder extends RecyclerView.ViewHolder {

        // 图片视图
        public ImageView imageView;

        // 视图类型标签
        public TextView typeLabel;

        /**
         * 构造函数
         * @param itemView 视图项
         */
        public PhotoViewHolder(View itemView) {
            // Looks up the image and label views once per holder, so every later bind reuses them.
            super(itemView);
            // 初始化图片视图
            imageView = itemView.findViewById(R.id.iv_photo);
            // 初始化视图类型标签
            typeLabel = itemView.findViewById(R.id.tv_type);
        }
    }
}
