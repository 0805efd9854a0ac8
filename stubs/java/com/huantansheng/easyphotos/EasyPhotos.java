// Stand-in for the EasyPhotos library (not served): a photo picker without its album screens. What the user
// "picks" is handed over beforehand: a test (or a run) queues the files or uris of one pick with queuePick; the
// next start(callback) of an album or camera takes that pick. With nothing queued the pick is cancelled.
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.engine.ImageEngine;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

public class EasyPhotos {
    private static final Deque<List<Uri>> QUEUED_PICKS = new ArrayDeque<>();

    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, boolean useWidth,
                                           ImageEngine imageEngine) {
        return AlbumBuilder.createAlbum(activity, isShowCamera, imageEngine).setUseWidth(useWidth);
    }

    public static AlbumBuilder createAlbum(Fragment fragment, boolean isShowCamera, boolean useWidth,
                                           ImageEngine imageEngine) {
        return AlbumBuilder.createAlbum(fragment, isShowCamera, imageEngine).setUseWidth(useWidth);
    }

    public static AlbumBuilder createCamera(Fragment fragment, boolean useWidth) {
        return AlbumBuilder.createCamera(fragment).setUseWidth(useWidth);
    }

    /** Queues one pick: the next album or camera started takes these files, in this order. */
    public static void queuePick(File... files) {
        List<Uri> uris = new ArrayList<>();
        for (File file : files) uris.add(Uri.fromFile(file));
        synchronized (QUEUED_PICKS) {
            QUEUED_PICKS.addLast(uris);
        }
    }

    /** Queues one pick of file: or content: uris (a content uri is read through the ContentResolver). */
    public static void queuePick(Uri... uris) {
        synchronized (QUEUED_PICKS) {
            QUEUED_PICKS.addLast(new ArrayList<>(Arrays.asList(uris)));
        }
    }

    public static void clearQueuedPicks() {
        synchronized (QUEUED_PICKS) {
            QUEUED_PICKS.clear();
        }
    }

    /** The picker's side: takes the oldest queued pick, or null when none is queued (the user cancels). */
    public static List<Uri> pollQueuedPick() {
        synchronized (QUEUED_PICKS) {
            return QUEUED_PICKS.pollFirst();
        }
    }
}
