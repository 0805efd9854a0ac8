/*
 * Keeps the picker's current selection in one static list that every caller shares. selectPhoto
 * adds items under PickerConfig's type and count limits, and deselectPhoto removes them; both set
 * each Photo's selected flag as they change the list. The index-based getters read that list, so
 * indexes shift whenever an earlier item is removed.
 */
package app.core;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

public class PhotoSelection {
    public static ArrayList<Photo> selectedPhotos = new ArrayList<>();

    /**
     * Returns 0 when the photo is added, -3 when mixing is forbidden and the kinds differ, -2 when
     * the video cap is reached and -1 when the photo cap is reached. The first item is accepted
     * with no check.
     */
    public static int selectPhoto(Photo photo) {
        if (selectedPhotos.isEmpty()) {
            photo.selected = true;
            selectedPhotos.add(photo);
            return 0;
        }

        if (PickerConfig.limitSelection) {
            if (PickerConfig.forbidMixedTypes) {
                // An item counts as a video when its type contains "video", and the first selected
                // item decides which kind may follow.
                if (selectedPhotos.get(0).type.contains("video") && !photo.type.contains("video")) {
                    return -3;
                }
                if (!selectedPhotos.get(0).type.contains("video") && photo.type.contains("video")) {
                    return -3;
                }
            }

            int videoCount = countVideos();

            if (photo.type.contains("video") && videoCount >= PickerConfig.maxVideoCount) {
                return -2;
            }

            // Example: 5 selected items, 2 of them videos, give photoCount 3. With maxPhotoCount 3
            // another non-video returns -1, while a video is checked only against maxVideoCount.
            int photoCount = selectedPhotos.size() - videoCount;

            if (!photo.type.contains("video") && photoCount >= PickerConfig.maxPhotoCount) {
                return -1;
            }
        }

        photo.selected = true;
        // There is no duplicate check, so selecting the same Photo twice stores it twice.
        selectedPhotos.add(photo);
        return 0;
    }

    public static void clearSelection() {
        // Only the list is emptied; each removed Photo keeps its selected flag.
        selectedPhotos.clear();
    }

    public static int getSelectedCount() {
        return selectedPhotos.size();
    }

    public static long getDurationAt(int index) {
        return selectedPhotos.get(index).duration;
    }

    public static String getPathAt(int index) {
        return selectedPhotos.get(index).path;
    }

    public static String getTypeAt(int index) {
        return selectedPhotos.get(index).type;
    }

    public static Uri getUriAt(int index) {
        return selectedPhotos.get(index).uri;
    }

    public static String getIndexLabel(Photo photo) {
        // Gives the 1-based position, for example "2" for the second item, or "0" for a photo that
        // is not in the list, because indexOf returns -1.
        return String.valueOf(selectedPhotos.indexOf(photo) + 1);
    }

    public static int countVideos() {
        int videoCount = 0;

        for (Photo photo : selectedPhotos) {
            if (photo.type.contains("video")) {
                videoCount++;
            }
        }

        return videoCount;
    }

    public static boolean isSelectionEmpty() {
        return selectedPhotos.isEmpty();
    }

    public static void applyOriginalAndDimensions() {
        boolean isApi15 = Build.VERSION.SDK_INT == 15;

        // Nothing changes unless both the original option and size reading are enabled.
        if (!PickerConfig.showOriginalOption || !PickerConfig.readPhotoSize) {
            return;
        }

        for (Photo photo : selectedPhotos) {
            photo.selectedOriginal = PickerConfig.defaultOriginal;

            // Only on API 15 are missing widths filled in, by decoding just the image bounds
            // without loading pixels.
            if (isApi15 && photo.width == 0) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(photo.path, options);
                photo.width = options.outWidth;
                photo.height = options.outHeight;
            }
        }
    }

    public static void deselectAll() {
        int count = selectedPhotos.size();

        for (int i = 0; i < count; i++) {
            // Index 0 is always removed because each removal shifts the rest down. count is read
            // first, so the loop runs once for each item that was selected.
            deselectAt(0);
        }
    }

    public static void deselectAt(int index) {
        deselectPhoto(selectedPhotos.get(index));
    }

    public static void deselectPhoto(Photo photo) {
        photo.selected = false;
        // remove(Object) drops only the first equal occurrence.
        selectedPhotos.remove(photo);
    }
}
