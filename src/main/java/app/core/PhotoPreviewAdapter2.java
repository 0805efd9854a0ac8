/*
 * Binds a list of picked media to preview pages, choosing per item between a zoomable image view
 * and a subsampling view for very tall images. Videos show a thumbnail with a play button that
 * hands the uri to an external viewer, and GIFs load through the engine's GIF path. Each bind
 * resets visibility and reattaches click and scale listeners, which forward to the PreviewListener
 * so the hosting screen can react to taps and zooming.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.chrisbanes.photoview.OnScaleChangedListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.huantansheng.easyphotos.R;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

public class PhotoPreviewAdapter2 extends RecyclerView.Adapter<PhotoPreviewAdapter2.PhotoViewHolder> {
    /**
     * The adapter keeps the caller's list, so changes to it show once the adapter is notified.
     */
    public ArrayList<Photo> photos;
    public LayoutInflater inflater;
    public PreviewListener listener;

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        public PhotoView photoView;
        public SubsamplingScaleImageView longPhotoView;
        public ImageView playButton;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            longPhotoView = (SubsamplingScaleImageView) itemView.findViewById(R.id.iv_long_photo);
            photoView = (PhotoView) itemView.findViewById(R.id.iv_photo_view);
            playButton = (ImageView) itemView.findViewById(R.id.iv_play);
        }
    }

    public PhotoPreviewAdapter2(Context context, ArrayList<Photo> photos, PreviewListener listener) {
        this.photos = photos;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final PhotoViewHolder holder, int position) {
        final Uri uri = photos.get(position).uri;
        final String path = photos.get(position).path;
        final String type = photos.get(position).type;
        // Height over width; a 1080x3000 image gives about 2.78, above the 2.3 cutoff for the long
        // view. A zero width gives Infinity, or NaN when height is also zero, and NaN fails the
        // cutoff.
        double ratioP = ((double) photos.get(position).height) / photos.get(position).width;

        // Holders are recycled, so all three views are hidden first and only the one for this
        // item's type is shown again.
        holder.playButton.setVisibility(View.GONE);
        holder.photoView.setVisibility(View.GONE);
        holder.longPhotoView.setVisibility(View.GONE);
        // Type is matched by substring, so a MIME type such as video/mp4 takes this branch before
        // the GIF check.
        if (type.contains("video")) {
            holder.photoView.setVisibility(View.VISIBLE);
            PickerConfig.imageEngine.loadPhoto(holder.photoView.getContext(), uri, holder.photoView);
            holder.playButton.setVisibility(View.VISIBLE);
            holder.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openWithViewer(v, uri, type);
                }
            });
        } else if (path.endsWith("gif") || type.endsWith("gif")) {
            // Either the path or the type ending in gif selects the GIF loader.
            holder.photoView.setVisibility(View.VISIBLE);
            PickerConfig.imageEngine.loadGif(holder.photoView.getContext(), uri, holder.photoView);
        } else {
            // Very tall images are shown in the subsampling view.
            if (ratioP > 2.3) {
                holder.longPhotoView.setVisibility(View.VISIBLE);
                // The subsampling view reads the file path, not the uri used by the other
                // branches.
                holder.longPhotoView.setImage(ImageSource.uri(path));

            } else {
                holder.photoView.setVisibility(View.VISIBLE);
                PickerConfig.imageEngine.loadPhoto(holder.photoView.getContext(), uri, holder.photoView);
            }
        }

        // Listeners go on both views whichever one is visible, replacing those left from a
        // previous bind.
        holder.longPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPhotoClicked();
            }
        });
        holder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPhotoClicked();
            }
        });

        holder.longPhotoView.setOnStateChangedListener(new SubsamplingScaleImageView.OnStateChangedListener() {
            @Override
            public void onScaleChanged(float newScale, int origin) {
                listener.onPhotoScaled();
            }

            @Override
            public void onCenterChanged(PointF newCenter, int origin) {

            }
        });

        // Resets zoom left over from a recycled holder.
        holder.photoView.setScale(1);
        holder.photoView.setOnScaleChangeListener(new OnScaleChangedListener() {
            @Override
            public void onScaleChange(float scaleFactor, float focusX, float focusY) {
                listener.onPhotoScaled();
            }
        });
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PhotoViewHolder(inflater.inflate(R.layout.item_preview_photo_easy_photos, parent, false));
    }

    /**
     * Starts an ACTION_VIEW activity for the media; on API 24 and later the receiving app is also
     * granted read and write access to the uri. startActivity throws if no installed app handles
     * the type.
     */
    public final void openWithViewer(View view, Uri mediaUri, String type) {
        Context context = view.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.setDataAndType(mediaUri, type);
        context.startActivity(intent);
    }
    /**
     * Callbacks for taps on either image view and for scale changes in either view.
     */
    public interface PreviewListener {
        void onPhotoClicked();

        void onPhotoScaled();
    }
}
