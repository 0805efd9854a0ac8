/*
 * Resolves a color or a system service through the owner's context with ContextCompat, which
 * chooses the lookup the running API level supports.
 */
package app.core;

import androidx.core.content.ContextCompat;

/**
 * Default implementations of the {@link ResourceAccess} methods.
 */
public final class ResourceHelper {

    private ResourceHelper() {
    }

    public static int getColor(ResourceAccess owner, int id) {
        return ContextCompat.getColor(owner.getContext(), id);
    }

    @SuppressWarnings("unchecked")
    public static Object getSystemService(ResourceAccess owner, Class c) {
        return ContextCompat.getSystemService(owner.getContext(), c);
    }
}
