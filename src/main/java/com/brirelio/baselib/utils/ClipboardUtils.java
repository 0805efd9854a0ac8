package com.brirelio.baselib.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Puts text on the clipboard under a label.
 */
public class ClipboardUtils {

    public static void copyToClipboard(String label, String text) {
        ClipboardManager manager = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText(label, text));
        }
    }

    public static void copy(String label, String text) {
        copyToClipboard(label, text);
    }
}
