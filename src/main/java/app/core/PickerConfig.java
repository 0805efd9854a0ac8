package app.core;

import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * The photo picker's settings for the current pick, read by its selection and list adapters. Off / 0 until a pick
 * sets them.
 */
public final class PickerConfig {
    /** Loads the pictures and GIFs of the lists. */
    public static ImageEngine imageEngine;
    public static boolean showGif;
    public static boolean showVideo;
    /** Separate limits for photos and videos (maxPhotoCount, maxVideoCount). */
    public static boolean limitSelection;
    /** With limitSelection: photos and videos may not be picked together. */
    public static boolean forbidMixedTypes;
    public static int maxPhotoCount;
    public static int maxVideoCount;
    /** The "original" choice is offered. */
    public static boolean showOriginalOption;
    /** The picked photos' sizes are read. */
    public static boolean readPhotoSize;
    /** Whether "original" starts chosen. */
    public static boolean defaultOriginal;

    private PickerConfig() {
    }
}
