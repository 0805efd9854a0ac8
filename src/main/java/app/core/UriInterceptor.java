package app.core;

import android.content.Context;
import android.net.Uri;

public interface UriInterceptor {
    /**
     * Takes each Uri and reports the outcome as a boolean; init receives a Context.
     */
    boolean handle(Uri uri);

    void init(Context context);

    /**
     * Opens what the Uri points to, from this context.
     */
    void handle(Context context);
}
