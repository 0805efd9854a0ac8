// Stand-in for TUIKit (Tencent IM UI kit, not served): the face manager under the short name the app's emoji
// panels and message rows call; each member hands on to FaceManager.
package com.tencent.qcloud.tuikit.tuichat.component.face;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class a {

    /** FaceManager.getCustomBitmap */
    public static Bitmap d(String groupName, String faceName) {
        return FaceManager.getCustomBitmap(groupName, faceName);
    }

    /** FaceManager.getEmoji */
    public static Bitmap f(String name) {
        return FaceManager.getEmoji(name);
    }

    /** FaceManager.getCustomFaceList */
    public static <T> ArrayList<T> e() {
        return FaceManager.getCustomFaceList();
    }

    /** FaceManager.getEmojiList */
    public static ArrayList<Emoji> g() {
        return FaceManager.getEmojiList();
    }
}
