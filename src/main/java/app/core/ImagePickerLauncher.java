/*
 * Static presets that open the photo picker from a fragment: multi-pick gallery, gallery seeded
 * with earlier picks, camera, single-pick gallery and video-only gallery. Each builds an album
 * through PhotoPickerHelper with Glide as image engine and sets the file provider authority to the
 * host package name plus ".provider". Each also turns off the puzzle and clean menus and starts
 * with the callback that receives the results.
 */
package app.core;

import com.huantansheng.easyphotos.engine.GlideEngine;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

public class ImagePickerLauncher {

    public static void openGallerySingle(BaseFragment2<?> fragment, BaseController callback) {
        // Same settings as openGalleryWithSelection minus the preselected photos: photos only,
        // complexSelector(true, 0, 9).
        PhotoPickerHelper.newAlbumBuilder(fragment, true, false, GlideEngine.getInstance())
                .setFileProviderAuthority(String.format("%s.provider", fragment.getBaseActivity().getPackageName()))
                .setUseWidth(true)
                .setVideo(false)
                .setPuzzleMenu(false)
                .setCleanMenu(false)
                .complexSelector(true, 0, 9)
                .start(callback);
    }

    public static void openGalleryWithSelection(BaseFragment2<?> fragment, ArrayList<Photo> selectedPhotos, BaseController callback) {
        PhotoPickerHelper.newAlbumBuilder(fragment, true, false, GlideEngine.getInstance())
                .setFileProviderAuthority(String.format("%s.provider", fragment.getBaseActivity().getPackageName()))
                .setPuzzleMenu(false)
                .setUseWidth(true)
                .setVideo(false)
                .setSelectedPhotos(selectedPhotos)
                .setCleanMenu(false)
                .complexSelector(true, 0, 9)
                .start(callback);
    }

    public static void openCameraOnly(BaseFragment2<?> fragment, BaseController callback) {
        // Unlike the gallery presets this passes false as the second builder flag, limits the
        // count to 1 and allows video.
        PhotoPickerHelper.newAlbumBuilder(fragment, false, false, GlideEngine.getInstance())
                .setFileProviderAuthority(String.format("%s.provider", fragment.getBaseActivity().getPackageName()))
                .setPuzzleMenu(false)
                .setCount(1)
                .setUseWidth(true)
                .setVideo(true)
                .setCleanMenu(false)
                .start(callback);
    }

    public static void openGalleryWithCrop(BaseFragment2<?> fragment, BaseController callback) {
        // A single pick (count 1) of photos only, set with setCount instead of complexSelector.
        PhotoPickerHelper.newAlbumBuilder(fragment, true, false, GlideEngine.getInstance()).setFileProviderAuthority(String.format("%s.provider", fragment.getBaseActivity().getPackageName()))
                .setPuzzleMenu(false)
                .setCount(1)
                .setUseWidth(true)
                .setVideo(false)
                .setCleanMenu(false)
                .start(callback);
    }

    public static void openGalleryVideoOnly(BaseFragment2<?> fragment, BaseController callback) {
        // onlyVideo with complexSelector(true, 0, 1).
        PhotoPickerHelper.newAlbumBuilder(fragment, true, false, GlideEngine.getInstance())
                .setFileProviderAuthority(String.format("%s.provider", fragment.getBaseActivity().getPackageName()))
                .onlyVideo()
                .setUseWidth(true)
                .setPuzzleMenu(false)
                .setCleanMenu(false)
                .complexSelector(true, 0, 1)
                .start(callback);
    }

}
