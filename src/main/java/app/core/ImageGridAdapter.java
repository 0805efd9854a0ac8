/*
 * Binds FileBean items into square grid cells sized from 106dp. The type picks the cell: 0 shows a
 * picture with a close icon, 1 a video cover with a close icon and a centred video icon, and any
 * other value only a plus icon. isRemoteUrl picks between loading a path string and loading a
 * local file Uri through ImageLoader2.
 */
package app.core;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.basemodule.bean.uploads.FileBean;
import com.brirelio.shopmodule.R;

import java.io.File;
import java.util.List;

/**
 * description:图片网格展示的adapter
 */
public class ImageGridAdapter extends BaseProductAdapter<FileBean> {
    public int spacingPx;
    public int imageSizePx;

    public ImageGridAdapter(@Nullable List<FileBean> data) {
        super(R.layout.say_item_image_grid, data);
        spacingPx = DensityUtils.dpToPx(6.0F);
        imageSizePx = DensityUtils.dpToPx(106.0F);
        // Registers the close icon so its taps are reported through the base adapter's child-click
        // listener.
        addChildClickViewIds(R.id.iv_close);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, FileBean item) {
        FrameLayout imgContainer = (FrameLayout) holder.getView(R.id.img_container);
        imgContainer.getLayoutParams().width = imageSizePx;
        imgContainer.getLayoutParams().height = imageSizePx;
        imgContainer.setLayoutParams(imgContainer.getLayoutParams());

        ImageView imgAlbumCover = (ImageView) holder.getView(R.id.iv_album_cover);
        ImageView imgClose = (ImageView) holder.getView(R.id.iv_close);
        ImageView ivAdd = (ImageView) holder.getView(R.id.iv_plus);

        // All three views are hidden before the branch because holders are recycled; without this,
        // a cell reused for the plus item would keep the old picture and close icon visible.
        imgClose.setVisibility(View.GONE);
        ivAdd.setVisibility(View.GONE);
        imgAlbumCover.setVisibility(View.GONE);

        if (item.getType() == 0) { //图片
            imgAlbumCover.setVisibility(View.VISIBLE);
            imgClose.setVisibility(View.VISIBLE);

            // Types 0 and 1 differ only in the remote call: pictures use loadRounded and videos
            // use loadRoundedImageWithoutOss.
            if (isRemoteUrl(item.getFilePath())) {
                ImageLoader2.loadRounded(imgAlbumCover, item.getFilePath(), spacingPx, imageSizePx, imageSizePx, R.color.white);
            } else {
                Uri uri = Uri.fromFile(new File(item.getFilePath()));
                ImageLoader2.loadRoundedImage(imgAlbumCover, uri, spacingPx, imageSizePx, imageSizePx, R.color.white);
            }
        } else if (item.getType() == 1) { //视频
            imgAlbumCover.setVisibility(View.VISIBLE);
            imgClose.setVisibility(View.VISIBLE);

            if (isRemoteUrl(item.getFilePath())) {
                ImageLoader2.loadRoundedImageWithoutOss(imgAlbumCover, item.getFilePath(), spacingPx, imageSizePx, imageSizePx, R.color.white);
            } else {
                Uri uri = Uri.fromFile(new File(item.getFilePath()));
                ImageLoader2.loadRoundedImage(imgAlbumCover, uri, spacingPx, imageSizePx, imageSizePx, R.color.white);
            }
            ivAdd.setImageResource(R.drawable.say_publish_ic_video_center);
            ivAdd.setVisibility(View.VISIBLE);
        } else {
            ivAdd.setImageResource(R.drawable.say_some_ic_publish_plus);
            ivAdd.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves the item at from to to (a drag in the grid) and tells the list.
     */
    public void moveItem(int from, int to) {
        // Removes first, then inserts, so to indexes the shortened list. Example: [A, B, C] with
        // moveItem(0, 2) becomes [B, C], then [B, C, A]. An out-of-range index throws
        // IndexOutOfBoundsException.
        getData().add(to, getData().remove(from));
        notifyItemMoved(from, to);
    }

    /**
     * 是否是远程url
     *
     * @return true ： 如果为网络图片， false ： 如果是本地图片
     */
    public final boolean isRemoteUrl(String url) {
        // Null and "" count as local; the prefix test is case-sensitive and also accepts https.
        if (TextUtils.isEmpty(url)) return false;
        return url.startsWith("http");
    }
}
