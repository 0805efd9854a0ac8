/*
 * A completed-exceptionally coroutine state with a one-shot resume flag. The constructor uses the
 * given Throwable or, if it is null, a CancellationException that names the continuation.
 * tryResume atomically moves _resumed from 0 to 1 through a field updater, so only the first
 * caller gets true.
 */
package app.core;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ResumeGuard extends kotlinx.coroutines.CompletedExceptionally {
    public static final AtomicIntegerFieldUpdater RESUMED_UPDATER;
    public volatile int _resumed;

    public ResumeGuard(@NotNull Continuation<?> continuation, @Nullable Throwable th, boolean z) {
        super(th == null ? new CancellationException("Continuation " + continuation + " was cancelled normally") : th, z);
        this._resumed = 0;
    }

    public final boolean tryResume() {
        return RESUMED_UPDATER.compareAndSet(this, 0, 1);
    }

    static {
        // The field is looked up by name, so "_resumed" must match the field above.
        RESUMED_UPDATER = AtomicIntegerFieldUpdater.newUpdater(ResumeGuard.class, "_resumed");
    }
}
