package app.core;

import android.os.Handler;
import android.os.Looper;

/**
 * The one Handler on the main looper, for work that must run on the UI thread.
 */
public class MainThreadPoster extends Handler {

    private static final MainThreadPoster INSTANCE = new MainThreadPoster();

    private MainThreadPoster() {
        super(Looper.getMainLooper());
    }

    public static MainThreadPoster getInstance() {
        return INSTANCE;
    }
}
