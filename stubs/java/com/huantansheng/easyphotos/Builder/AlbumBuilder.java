// Stand-in for the EasyPhotos library (not served): configures one pick and starts it. The album and camera
// screens are not rebuilt: start(callback) takes the pick queued with EasyPhotos.queuePick, keeps what this
// album could have offered (videos or not, only videos, the counts of complexSelector/setCount, no mixing with
// a single type) and hands the result to the callback on the main thread; with no pick queued it reports
// onCancel.
package com.huantansheng.easyphotos.Builder;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.models.ad.AdListener;
import com.huantansheng.easyphotos.models.album.AlbumModel;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;
import java.util.List;

public class AlbumBuilder {
    private static AdListener adListener;

    private final Activity activity;
    private final Fragment fragment;
    private final boolean camera;
    private final boolean showCamera;
    private final ImageEngine imageEngine;
    private String fileProviderAuthority;
    private boolean puzzleMenu = true;
    private boolean cleanMenu = true;
    private boolean useWidth;
    private boolean showVideo = true;
    private boolean onlyVideo;
    private int count = 1;
    private boolean complexSelector;
    private boolean complexSingleType;
    private int complexVideoCount;
    private int complexPictureCount;
    private final ArrayList<Photo> selectedPhotos = new ArrayList<>();

    private AlbumBuilder(Activity activity, Fragment fragment, boolean camera, boolean showCamera, ImageEngine engine) {
        this.activity = activity;
        this.fragment = fragment;
        this.camera = camera;
        this.showCamera = showCamera;
        this.imageEngine = engine;
    }

    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, ImageEngine imageEngine) {
        return new AlbumBuilder(activity, null, false, isShowCamera, imageEngine);
    }

    public static AlbumBuilder createAlbum(Fragment fragment, boolean isShowCamera, ImageEngine imageEngine) {
        return new AlbumBuilder(null, fragment, false, isShowCamera, imageEngine);
    }

    /** Takes one picture: the first image of the queued pick. */
    public static AlbumBuilder createCamera(Fragment fragment) {
        return new AlbumBuilder(null, fragment, true, true, null);
    }

    /** The album shows no ads here, so the listener is kept and never called. */
    public static void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public AlbumBuilder setFileProviderAuthority(String authority) {
        fileProviderAuthority = authority;
        return this;
    }

    public AlbumBuilder setPuzzleMenu(boolean show) {
        puzzleMenu = show;
        return this;
    }

    public AlbumBuilder setCleanMenu(boolean show) {
        cleanMenu = show;
        return this;
    }

    public AlbumBuilder setUseWidth(boolean useWidth) {
        this.useWidth = useWidth;
        return this;
    }

    /** Whether videos are offered next to the pictures (they are by default). */
    public AlbumBuilder setVideo(boolean showVideo) {
        this.showVideo = showVideo;
        return this;
    }

    public AlbumBuilder onlyVideo() {
        onlyVideo = true;
        showVideo = true;
        return this;
    }

    /** At most this many items in all. */
    public AlbumBuilder setCount(int selectorMaxCount) {
        count = selectorMaxCount;
        return this;
    }

    /**
     * Separate limits for videos and pictures; with singleType the pick is all videos or all pictures. As in the
     * album, the first item is always taken.
     */
    public AlbumBuilder complexSelector(boolean singleType, int videoCount, int pictureCount) {
        complexSelector = true;
        complexSingleType = singleType;
        complexVideoCount = videoCount;
        complexPictureCount = pictureCount;
        count = videoCount + pictureCount;
        return this;
    }

    /** Photos already picked: the album opens with them selected, and they stay in the result. */
    public AlbumBuilder setSelectedPhotos(ArrayList<Photo> photos) {
        selectedPhotos.clear();
        if (photos != null) selectedPhotos.addAll(photos);
        return this;
    }

    public void start(SelectCallback callback) {
        final List<Uri> pick = EasyPhotos.pollQueuedPick();
        final Context context = activity != null ? activity : fragment.requireContext();
        new Handler(Looper.getMainLooper()).post(() -> {
            ArrayList<Photo> result = pick == null ? new ArrayList<>() : select(context, pick);
            if (result.isEmpty()) {
                callback.onCancel();
            } else {
                callback.onResult(result, false);
            }
        });
    }

    private ArrayList<Photo> select(Context context, List<Uri> pick) {
        ArrayList<Photo> result = new ArrayList<>();
        if (!camera) {
            for (Photo photo : selectedPhotos) {
                photo.selected = true;
                result.add(photo);
            }
        }
        for (Uri uri : pick) {
            if (camera && !result.isEmpty()) break;
            Photo photo = AlbumModel.getInstance().photoOf(context, uri);
            if (photo == null || photo.type == null || !offered(photo) || result.contains(photo)) continue;
            if (!camera && (result.size() >= count || !withinLimits(result, photo))) continue;
            photo.selected = true;
            result.add(photo);
        }
        return result;
    }

    private boolean offered(Photo photo) {
        boolean video = photo.type.contains("video");
        if (camera) return !video;
        if (onlyVideo) return video;
        return !video || showVideo;
    }

    private boolean withinLimits(List<Photo> result, Photo photo) {
        if (!complexSelector || result.isEmpty()) return true;
        boolean video = photo.type.contains("video");
        if (complexSingleType && result.get(0).type.contains("video") != video) return false;
        int videos = 0;
        for (Photo p : result) {
            if (p.type != null && p.type.contains("video")) videos++;
        }
        return video ? videos < complexVideoCount : result.size() - videos < complexPictureCount;
    }
}
