// Stand-in for TUIKit (Tencent IM UI kit, not served): the emoji set of the chat. Each emoji has a code used in
// message text, a shown name and a picture (drawn here from its Unicode character, as the kit's picture files are
// not part of this build). Codes in a text view are shown as pictures by handlerEmojiText.
package com.tencent.qcloud.tuikit.tuichat.component.face;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.tuichat.TUIChatService;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FaceManager {
    private static final Pattern CODE = Pattern.compile("\\[(\\S+?)\\]");
    /** code, shown name, character drawn as the picture */
    private static final String[][] EMOJIS = {
            {"[TUIEmoji_Smile]", "[微笑]", "\uD83D\uDE42"},
            {"[TUIEmoji_Laugh]", "[大笑]", "\uD83D\uDE04"},
            {"[TUIEmoji_Joy]", "[笑哭]", "\uD83D\uDE02"},
            {"[TUIEmoji_Wink]", "[眨眼]", "\uD83D\uDE09"},
            {"[TUIEmoji_Love]", "[爱心]", "\uD83D\uDE0D"},
            {"[TUIEmoji_Kiss]", "[亲亲]", "\uD83D\uDE18"},
            {"[TUIEmoji_Cool]", "[酷]", "\uD83D\uDE0E"},
            {"[TUIEmoji_Think]", "[思考]", "\uD83E\uDD14"},
            {"[TUIEmoji_Shock]", "[吃惊]", "\uD83D\uDE32"},
            {"[TUIEmoji_Cry]", "[大哭]", "\uD83D\uDE2D"},
            {"[TUIEmoji_Angry]", "[生气]", "\uD83D\uDE20"},
            {"[TUIEmoji_Sleep]", "[睡觉]", "\uD83D\uDE34"},
            {"[TUIEmoji_Sweat]", "[流汗]", "\uD83D\uDE13"},
            {"[TUIEmoji_Shy]", "[害羞]", "\uD83D\uDE0A"},
            {"[TUIEmoji_Like]", "[赞]", "\uD83D\uDC4D"},
            {"[TUIEmoji_Ok]", "[OK]", "\uD83D\uDC4C"},
            {"[TUIEmoji_Clap]", "[鼓掌]", "\uD83D\uDC4F"},
            {"[TUIEmoji_Pray]", "[拜托]", "\uD83D\uDE4F"},
            {"[TUIEmoji_Heart]", "[心]", "\u2764\uFE0F"},
            {"[TUIEmoji_Broken]", "[心碎]", "\uD83D\uDC94"},
            {"[TUIEmoji_Rose]", "[玫瑰]", "\uD83C\uDF39"},
            {"[TUIEmoji_Gift]", "[礼物]", "\uD83C\uDF81"},
            {"[TUIEmoji_Cake]", "[蛋糕]", "\uD83C\uDF82"},
            {"[TUIEmoji_Party]", "[庆祝]", "\uD83C\uDF89"},
    };
    private static Map<String, Emoji> emojis;

    private static synchronized Map<String, Emoji> emojis() {
        if (emojis == null) {
            emojis = new LinkedHashMap<>();
            int size = Math.round(32 * Resources.getSystem().getDisplayMetrics().density);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(size * 0.8f);
            paint.setTextAlign(Paint.Align.CENTER);
            for (String[] row : EMOJIS) {
                Bitmap icon = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(icon);
                canvas.drawText(row[2], size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2, paint);
                Emoji emoji = new Emoji();
                emoji.setFilter(row[0]);
                emoji.setDesc(row[1]);
                emoji.setIcon(icon);
                emoji.setWidth(size);
                emoji.setHeight(size);
                emojis.put(row[0], emoji);
            }
        }
        return emojis;
    }

    public static ArrayList<Emoji> getEmojiList() {
        return new ArrayList<>(emojis().values());
    }

    /** The codes of the emojis, in the order of getEmojiFiltersValues. */
    public static String[] getEmojiFilters() {
        String[] filters = new String[EMOJIS.length];
        for (int i = 0; i < EMOJIS.length; i++) {
            filters[i] = EMOJIS[i][0];
        }
        return filters;
    }

    /** The shown names of the emojis. */
    public static String[] getEmojiFiltersValues() {
        String[] values = new String[EMOJIS.length];
        for (int i = 0; i < EMOJIS.length; i++) {
            values[i] = EMOJIS[i][1];
        }
        return values;
    }

    public static boolean isFaceChar(String faceChar) {
        return faceChar != null && emojis().containsKey(faceChar);
    }

    /** The picture of the emoji with this code, null when there is none. */
    public static Bitmap getEmoji(String name) {
        Emoji emoji = emojis().get(name);
        return emoji != null ? emoji.getIcon() : null;
    }

    /** The picture faceName of the custom face group groupName, from the app's assets; null when missing. */
    public static Bitmap getCustomBitmap(String groupName, String faceName) {
        Context context = TUIChatService.getAppContext();
        if (context == null || groupName == null || faceName == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(groupName + "/" + faceName + ".png")) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** The custom face groups; the app adds none, so the list is empty. */
    public static <T> ArrayList<T> getCustomFaceList() {
        return new ArrayList<>();
    }

    /**
     * Shows the emoji codes in content as pictures in the view. While typing, the text is set again only when a
     * code was found; the cursor of an edit text stays where it was.
     */
    public static void handlerEmojiText(TextView comment, String content, boolean typing) {
        if (comment == null || content == null) {
            return;
        }
        SpannableStringBuilder text = new SpannableStringBuilder(content);
        Matcher matcher = CODE.matcher(content);
        boolean found = false;
        while (matcher.find()) {
            Bitmap icon = getEmoji(matcher.group());
            if (icon != null) {
                found = true;
                text.setSpan(new ImageSpan(comment.getContext(), icon), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (!found && typing) {
            return;
        }
        int selection = comment.getSelectionStart();
        comment.setText(text);
        if (comment instanceof EditText && selection >= 0 && selection <= text.length()) {
            ((EditText) comment).setSelection(selection);
        }
    }
}
