// Stand-in for TUIKit (Tencent IM UI kit, not served): the emoji codes and shown names for the conversation
// list; the emoji set is the chat kit's (tuichat FaceManager).
package com.tencent.qcloud.tuikit.tuiconversation.component.face;

public class FaceManager {

    public static String[] getEmojiFilters() {
        return com.tencent.qcloud.tuikit.tuichat.component.face.FaceManager.getEmojiFilters();
    }

    public static String[] getEmojiFiltersValues() {
        return com.tencent.qcloud.tuikit.tuichat.component.face.FaceManager.getEmojiFiltersValues();
    }
}
