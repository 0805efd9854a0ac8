/*
 * Binds the Emoji list given at construction into item_face cells, one per emoji, each showing the
 * emoji's icon bitmap.
 */
package app.core;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.component.face.Emoji;

import java.util.List;

/**
 * The emojis of one page of the emoji panel, each as its picture.
 */
public class EmojiGridAdapter extends BaseProductAdapter<Emoji> {

    public EmojiGridAdapter(List<Emoji> emojis) {
        super(R.layout.item_face, emojis);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Emoji item) {
        // convert runs for every bound cell, so a reused cell's image is replaced each time.
        ImageView image = holder.getView(R.id.face_image);
        image.setImageBitmap(item.getIcon());
    }
}
