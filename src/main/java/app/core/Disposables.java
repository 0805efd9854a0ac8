/*
 * Static factories for disposables: the shared empty instance, or one that runs a non-null
 * runnable when disposed.
 */
package app.core;

import io.reactivex.disposables.RunnableDisposable;
import io.reactivex.internal.disposables.EmptyDisposable;

public final class Disposables {

    public static DisposableLink empty() {
        return EmptyDisposable.INSTANCE;
    }

    public static DisposableLink fromRunnable(Runnable run) {
        ObjectHelper.requireNonNull(run, "run is null");
        return new RunnableDisposable(run);
    }

}
