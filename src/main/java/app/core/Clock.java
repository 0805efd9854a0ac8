/*
 * Declares two time readings, a looper-bound handler factory and a tick, with one shared default
 * instance.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

public interface Clock {

    Clock DEFAULT = new DefaultClock();

    long elapsedRealtime();

    long uptimeMillis();

    com.google.android.exoplayer2.util.e createHandler(Looper looper, @Nullable Handler.Callback callback);

    void tick();
}
