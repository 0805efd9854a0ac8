package app.core;

import android.os.Bundle;

import java.io.Serializable;

/**
 * Default implementations of the {@link BundleReader} methods: values come from the owner's
 * extras, a missing bundle gives the default.
 */
public final class BundleHelper {

    private BundleHelper() {
    }

    /** The int stored under the name (an id passed by name), 0 when absent. */
    public static int getIdByName(BundleReader owner, String name) {
        Bundle bundle = owner.getExtras();
        return bundle == null ? 0 : bundle.getInt(name, 0);
    }

    @SuppressWarnings("unchecked")
    public static <S extends Serializable> S getSerializable(BundleReader owner, String key) {
        Bundle bundle = owner.getExtras();
        return bundle == null ? null : (S) bundle.getSerializable(key);
    }

    public static String getString(BundleReader owner, String key) {
        Bundle bundle = owner.getExtras();
        return bundle == null ? null : bundle.getString(key);
    }

    public static boolean getBoolean(BundleReader owner, String key, boolean defValue) {
        Bundle bundle = owner.getExtras();
        return bundle == null ? defValue : bundle.getBoolean(key, defValue);
    }

    public static int getInt(BundleReader owner, String key, int defValue) {
        Bundle bundle = owner.getExtras();
        return bundle == null ? defValue : bundle.getInt(key, defValue);
    }
}
