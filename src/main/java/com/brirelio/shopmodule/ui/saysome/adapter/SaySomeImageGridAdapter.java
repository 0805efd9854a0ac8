/*
 * Binds FileBean entries to square tiles of a fixed size in a media grid. Each bind first hides
 * the cover, close and centre icons, then shows them by type. Type 0 shows a rounded cover with a
 * close button. Type 1 adds a video icon on top. Any other type shows only the plus icon. Paths
 * that start with "http" load as remote addresses, and other paths load as local files through a
 * file URI. Taps on the close button are registered as child clicks so the host can handle them.
 */
package com.brirelio.shopmodule.ui.saysome.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.baselib.adapter.BaseAdapter;
import com.brirelio.baselib.utils.DisplayUtils;
import com.brirelio.basemodule.bean.uploads.FileBean;
import com.brirelio.basemodule.loader.OssImageLoader;
import com.brirelio.shopmodule.R;

import java.io.File;
import java.util.List;

public class SaySomeImageGridAdapter extends BaseAdapter<FileBean> {
    /**
     * Corner radius for the rounded covers.
     */
    protected int radius = DisplayUtils.dp2px(6);
    /**
     * One value serves as the tile's width, its height and the requested image size, which keeps
     * every tile square.
     */
    protected int width = DisplayUtils.dp2px(106);
    public SaySomeImageGridAdapter(List<FileBean> data) {
        super(R.layout.say_item_image_grid, data);
        addChildClickViewIds(R.id.iv_close);
    }

    @Override
    protected void convert(BaseViewHolder holder, FileBean item) {
        FrameLayout content = holder.getView(R.id.img_container);
        content.getLayoutParams().width = width;
        content.getLayoutParams().height = width;
        // The params are set again so the new size is applied, not only written into the shared
        // params object.
        content.setLayoutParams(content.getLayoutParams());
        ImageView ivAlbumCover = holder.getView(R.id.iv_album_cover);
        ImageView ivClose = holder.getView(R.id.iv_close);
        ImageView ivPlus = holder.getView(R.id.iv_plus);
        // Holders are recycled, so everything starts hidden. Without this, a tile once bound to a
        // video could keep its video icon after being rebound as the plus tile.
        ivClose.setVisibility(View.GONE);
        ivPlus.setVisibility(View.GONE);
        ivAlbumCover.setVisibility(View.GONE);
        if (item.getType() == 0) {//图片
            ivAlbumCover.setVisibility(View.VISIBLE);
            ivClose.setVisibility(View.VISIBLE);
            if (isNetwork(item.getFilePath())) {
                OssImageLoader.loadRoundedImage(ivAlbumCover, item.getFilePath(), radius, width, width, R.color.white);
            } else {
                OssImageLoader.loadRoundedImage(ivAlbumCover, Uri.fromFile(new File(item.getFilePath())), radius, width, width, R.color.white);
            }
        } else if (item.getType() == 1) {//视频
            ivAlbumCover.setVisibility(View.VISIBLE);
            ivClose.setVisibility(View.VISIBLE);
            if (isNetwork(item.getFilePath())) {
                // Remote video covers use a different loader method from remote images, but local
                // files go through the same call.
                OssImageLoader.loadRoundedImageWithoutOss(ivAlbumCover, item.getFilePath(), radius, width, width, R.color.white);
            } else {
                OssImageLoader.loadRoundedImage(ivAlbumCover, Uri.fromFile(new File(item.getFilePath())), radius, width, width, R.color.white);
            }
            ivPlus.setImageResource(R.drawable.say_publish_ic_video_center);
            ivPlus.setVisibility(View.VISIBLE);
        } else {//+号图片
            ivPlus.setImageResource(R.drawable.say_some_ic_publish_plus);
            ivPlus.setVisibility(View.VISIBLE);
        }

    }

    /**
     * A null or empty path counts as local. Because only the prefix is checked, "https" addresses
     * match too.
     */
    private boolean isNetwork(String uri) {
        if (TextUtils.isEmpty(uri))
            return false;
        return uri.startsWith("http");
    }
}
