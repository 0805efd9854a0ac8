/*
 * Static entry points that pass the launch and withContext coroutine builders straight to
 * CoroutineBuildersImpl, so Java callers reach them through one class.
 */
package app.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineStart;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CoroutineBuildersKt {
    /**
     * The int mask and trailing Object follow Kotlin's default-argument convention and are handed
     * on exactly as received.
     */
    public static BaseItem launch$default(CoroutineHolder coroutineHolder, CoroutineContext coroutineContext, CoroutineStart coroutineStart, Function2 function2, int i, Object obj) {
        return CoroutineBuildersImpl.launch$default(coroutineHolder, coroutineContext, coroutineStart, function2, i, obj);
    }

    /**
     * Uses Kotlin's suspend calling convention: the caller supplies the Continuation, and the
     * Object result is either the block's value or a suspension marker.
     */
    @Nullable
    public static final <T> Object withContext(@NotNull CoroutineContext coroutineContext, @NotNull Function2<? super CoroutineHolder, ? super Continuation<? super T>, ? extends Object> function2, @NotNull Continuation<? super T> continuation) {
        return CoroutineBuildersImpl.withContext(coroutineContext, function2, continuation);
    }

    @NotNull
    public static final BaseItem launch(@NotNull CoroutineHolder coroutineHolder, @NotNull CoroutineContext context, @NotNull CoroutineStart start, @NotNull Function2<? super CoroutineHolder, ? super Continuation<? super Unit>, ? extends Object> block) {
        return CoroutineBuildersImpl.launch(coroutineHolder, context, start, block);
    }
}
