/*
 * Holds the ImageView found under R.id.ivAvatar in a recycled list row, so binding code can reach
 * it without looking it up again.
 */
package app.core;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.tuicontact.R;

public class AvatarViewHolder extends RecyclerView.ViewHolder {

    public ImageView avatar;

    public AvatarViewHolder(View itemView) {
        super(itemView);
        avatar = (ImageView) itemView.findViewById(R.id.ivAvatar);
    }

}
