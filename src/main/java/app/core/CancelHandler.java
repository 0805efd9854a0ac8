/*
 * Wraps a Kotlin callback as a cancellation holder for one BaseItem. Both the onCancellation hook
 * and the generic invoke entry pass the throwable, which may be null, to that callback.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CancelHandler extends BaseHolder<BaseItem> {
    public final Function1<Throwable, Unit> onCancel;

    public CancelHandler(@NotNull BaseItem item, @NotNull Function1<? super Throwable, Unit> onCancel) {
        super(item);
        // The unchecked cast narrows the wildcard type so the field can be invoked with a
        // Throwable directly.
        this.onCancel = (Function1<Throwable, Unit>) onCancel;
    }

    @Override
    public void onCancellation(@Nullable Throwable throwable) {
        onCancel.invoke(throwable);
    }

    @Override
    public Object invoke(Object o) {
        onCancellation((Throwable) o);
        return Unit.INSTANCE;
    }
}
