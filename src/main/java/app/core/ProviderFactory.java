/*
 * Builds resource providers, either a default one or one backed by an Android Context.
 */
package app.core;

import android.content.Context;

public class ProviderFactory {
    public static ResourceProvider createDefault() {
        return new DefaultResourceProvider();
    }

    public static ResourceProvider createWithContext(Context context) {
        return new ContextResourceProvider(context);
    }
}
