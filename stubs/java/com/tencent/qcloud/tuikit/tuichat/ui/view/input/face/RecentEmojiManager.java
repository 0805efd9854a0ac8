// Stand-in for TUIKit (Tencent IM UI kit, not served): the store of recently used emojis (a collection kept under
// a key, serialized into the app's preferences), RecentEmojiManager, which the app's emoji panels call.
package com.tencent.qcloud.tuikit.tuichat.ui.view.input.face;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;

public class RecentEmojiManager {
    private static final String PREFERENCE_NAME = "recentFace";
    private final SharedPreferences preferences;

    private RecentEmojiManager(Context context) {
        preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /** The store for context's app. */
    public static RecentEmojiManager make(Context context) {
        return new RecentEmojiManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    /** The collection stored under key, null when nothing is. */
    public Collection getCollection(String key) throws IOException, ClassNotFoundException {
        String stored = preferences.getString(key, null);
        if (stored == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(stored, Base64.DEFAULT)))) {
            return (Collection) in.readObject();
        }
    }

    /** Stores collection under key (a null collection removes it). */
    public RecentEmojiManager putCollection(String key, Collection collection) throws IOException {
        if (collection == null) {
            preferences.edit().remove(key).apply();
            return this;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(new ArrayList<>(collection));
        }
        preferences.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).apply();
        return this;
    }
}
