/*
 * Wraps a job with a cancellation handler that fires at most once, even under concurrent calls.
 * invoke adapts the function interface by forwarding to cancelOnce, which uses an atomic
 * compare-and-set on _invoked to pick the single caller that runs the handler.
 */
package app.core;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OnceCancelHandler extends BaseWrapper<BaseItem> {
    /**
     * The updater binds by name to the volatile int field _invoked; renaming or retyping that
     * field makes class initialization fail.
     */
    public static final AtomicIntegerFieldUpdater invoked$FU =
            AtomicIntegerFieldUpdater.newUpdater(OnceCancelHandler.class, "_invoked");
    public final Function1<Throwable, Unit> handler;
    public volatile int _invoked;

    public OnceCancelHandler(@NotNull BaseItem job, @NotNull Function1<? super Throwable, Unit> handler) {
        super(job);
        this.handler = (Function1) handler;
        this._invoked = 0;
    }

    // Runs the handler only on the first call.
    @Override
    public void cancelOnce(@Nullable Throwable cause) {
        if (invoked$FU.compareAndSet(this, 0, 1)) {
            this.handler.invoke(cause);
        }

    }

    @Override
    public Object invoke(Object cause) {
        // A non-null argument that is not a Throwable fails this cast.
        this.cancelOnce((Throwable) cause);
        return Unit.INSTANCE;
    }
}
