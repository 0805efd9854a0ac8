/*
 * A ScopedTask with a Unit result whose job exceptions are sent to ErrorReporter along with the
 * task's context, then marked as handled by returning true.
 */
package app.core;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;

import org.jetbrains.annotations.NotNull;

public class UnitScopedTask extends ScopedTask<Unit> {
    public UnitScopedTask(@NotNull CoroutineContext parentCoroutineContext, boolean active) {
        super(parentCoroutineContext, active);
    }

    @Override
    public boolean handleJobException(@NotNull Throwable exception) {
        ErrorReporter.report(getContext(), exception);

        return true;
    }
}
