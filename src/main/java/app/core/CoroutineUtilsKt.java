/*
 * Starts or resumes Kotlin coroutines through their interceptor and CancellableResume. Any
 * Throwable raised while creating, intercepting or first resuming the coroutine is caught and
 * delivered to a continuation as a failed Result, so it does not reach the caller.
 */
package app.core;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CoroutineUtilsKt {
    /**
     * Two continuations are involved: continuation is the one resumed with Unit, while a failure
     * during interception or resumption is reported to completion instead.
     */
    public static final void resumeUnitSafely(@NotNull Continuation<? super Unit> continuation, @NotNull Continuation<?> completion) {
        Continuation intercepted;
        try {
            intercepted = IntrinsicsKt.intercepted(continuation);
            CancellableResume.resumeCancellableDefault(intercepted, Unit.INSTANCE, null, 2, null);
        } catch (Throwable throwable) {
            completion.resumeWith(ResultKt.createFailure(throwable));
        }
    }

    public static final <T> void startCoroutineSafely(@NotNull Function1<? super Continuation<? super T>, ? extends Object> block, @NotNull Continuation<? super T> continuation) {
        Continuation intercepted;
        try {
            // The block becomes a coroutine whose result goes to continuation, and it is started
            // by resuming that coroutine with Unit.
            intercepted = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, continuation));
            CancellableResume.resumeCancellableDefault(intercepted, Unit.INSTANCE, null, 2, null);
        } catch (Throwable throwable) {
            continuation.resumeWith(ResultKt.createFailure(throwable));
        }
    }

    public static final <R, T> void startCoroutineSafelyWithReceiver(@NotNull Function2<? super R, ? super Continuation<? super T>, ? extends Object> block, R r, @NotNull Continuation<? super T> continuation, @Nullable Function1<? super Throwable, Unit> onCancellation) {
        Continuation intercepted;
        try {
            intercepted = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, r, continuation));
            // Unlike the other starters, this one passes the caller's onCancellation handler on to
            // the resume.
            CancellableResume.resumeCancellable(intercepted, Unit.INSTANCE, onCancellation);
        } catch (Throwable throwable) {
            continuation.resumeWith(ResultKt.createFailure(throwable));
        }
    }

    public static void startCoroutineSafelyWithReceiverDefault(Function2 block, Object receiver, Continuation continuation, Function1 onCancellation, int mask, Object marker) {
        // Bit 4 of mask marks onCancellation as omitted: mask 4 forces it to null, while mask 0
        // passes the given handler through.
        if ((mask & 4) != 0) {
            onCancellation = null;
        }
        startCoroutineSafelyWithReceiver(block, receiver, continuation, onCancellation);
    }
}
