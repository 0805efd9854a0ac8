/*
 * A RecyclerView adapter that shows a list of Photo items as preview tiles. Each tile loads an
 * image through PickerConfig's shared image engine and shows a type badge: a GIF label, a video
 * duration, or nothing. Each tile also has a delete button that reports the tile's position to the
 * supplied listener. The photos list is held by reference, so the owner must change the list and
 * notify the adapter for removals to show.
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

public class PhotoPreviewAdapter extends RecyclerView.Adapter {

    public ArrayList<Photo> photos;
    public LayoutInflater inflater;
    public OnPhotoDeleteListener listener;

    public PhotoPreviewAdapter(Context context, ArrayList<Photo> photos, OnPhotoDeleteListener listener) {
        this.photos = photos;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty instead of failing.
        return photos == null ? 0 : photos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Photo photo = photos.get(position);
        String path = photo.path;
        final String type = photo.type;
        final Uri uri = photo.uri;
        long duration = photo.duration;
        // A photo counts as a GIF if either its path or its type string ends in "gif", for example
        // a type of "image/gif".
        boolean isGif = path.endsWith("gif") || type.endsWith("gif");
        // The GIF branch applies only when showGif is enabled. Otherwise a GIF falls through to
        // the video check and then to static loading with the badge hidden.
        if (PickerConfig.showGif && isGif) {
            PickerConfig.imageEngine.loadGif(((PhotoViewHolder) holder).photoView.getContext(), uri, ((PhotoViewHolder) holder).photoView);
            ((PhotoViewHolder) holder).typeView.setText(R.string.gif_easy_photos);
            ((PhotoViewHolder) holder).typeView.setVisibility(View.VISIBLE);
        } else if (PickerConfig.showVideo && type.contains("video")) {
            // Videos load as a still image through loadPhoto, and their duration is formatted into
            // the badge.
            PickerConfig.imageEngine.loadPhoto(((PhotoViewHolder) holder).photoView.getContext(), uri, ((PhotoViewHolder) holder).photoView);
            ((PhotoViewHolder) holder).typeView.setText(DurationFormatter.format(duration));
            ((PhotoViewHolder) holder).typeView.setVisibility(View.VISIBLE);
        } else {
            // The badge must be hidden explicitly because holders are recycled, and a badge shown
            // for an earlier GIF or video would otherwise persist.
            PickerConfig.imageEngine.loadPhoto(((PhotoViewHolder) holder).photoView.getContext(), uri, ((PhotoViewHolder) holder).photoView);
            ((PhotoViewHolder) holder).typeView.setVisibility(View.GONE);
        }
        ((PhotoViewHolder) holder).deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when this row was last bound.
                listener.onPhotoDelete(position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches item views itself.
        return new PhotoViewHolder(inflater.inflate(R.layout.item_puzzle_selector_preview_easy_photos, parent, false));
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView photoView;
        public ImageView deleteView;
        public TextView typeView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            photoView = (ImageView) itemView.findViewById(R.id.iv_photo);
            deleteView = (ImageView) itemView.findViewById(R.id.iv_delete);
            typeView = (TextView) itemView.findViewById(R.id.tv_type);
        }
    }

    public interface OnPhotoDeleteListener {
        void onPhotoDelete(int pos);
    }
}
