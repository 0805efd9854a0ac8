// Stand-in for MMKV (the served artifact needs its native library): a key-value store per id kept
// in the app's SharedPreferences (file "mmkv_<id>"), with the members the app calls.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores live in SharedPreferences files, not MMKV's memory-mapped files.
 */
public class MMKV {
    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;
    private static final String DEFAULT_ID = "mmkv.default";

    private static Context appContext;
    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** Must run once (Application.onCreate) before any store is opened; returns the store folder. */
    public static String initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Returns the shared_prefs folder, where MMKV returns its own store root.
        return appContext.getFilesDir().getParent() + "/shared_prefs";
    }

    /**
     * cryptKey is ignored, so the store is not encrypted as MMKV would encrypt it.
     */
    public static MMKV defaultMMKV(int mode, String cryptKey) {
        return mmkvWithID(DEFAULT_ID, mode);
    }

    public static MMKV mmkvWithID(String mmapID) {
        return mmkvWithID(mmapID, SINGLE_PROCESS_MODE);
    }

    public static MMKV mmkvWithID(String mmapID, int mode) {
        if (appContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        // mode is ignored: MODE_PRIVATE always, so MULTI_PROCESS_MODE gives no cross-process sync.
        return new MMKV(appContext.getSharedPreferences("mmkv_" + mmapID, Context.MODE_PRIVATE));
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public MMKV putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
        return this;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public MMKV putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
        return this;
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public MMKV putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
        return this;
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public MMKV putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
        return this;
    }

    public MMKV remove(String key) {
        prefs.edit().remove(key).apply();
        return this;
    }

    public MMKV clear() {
        prefs.edit().clear().apply();
        return this;
    }
}
