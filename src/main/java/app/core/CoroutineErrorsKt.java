/*
 * Passes an uncaught coroutine exception to each CoroutineExceptionHandler found through
 * ServiceLoader, then to the current thread's uncaught-exception handler. The handler list is
 * built once, at class initialization, using the class loader of CoroutineExceptionHandler.
 */
package app.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceLoader;

import kotlin.coroutines.CoroutineContext;
import kotlin.sequences.SequencesKt;

import kotlinx.coroutines.CoroutineExceptionHandler;

import org.jetbrains.annotations.NotNull;

public final class CoroutineErrorsKt {
    // Handlers registered through ServiceLoader
    public static final List<CoroutineExceptionHandler> handlers;

    static {
        List<CoroutineExceptionHandler> list = new ArrayList<>();
        Iterator<CoroutineExceptionHandler> it = SequencesKt.asSequence(
                ServiceLoader.load(CoroutineExceptionHandler.class,
                        CoroutineExceptionHandler.class.getClassLoader()).iterator()).iterator();
        while (it.hasNext()) {
            list.add(it.next());
        }
        // Filled before it is published; after this point this class only reads it.
        handlers = list;
    }

    public static final void handleUncaught(@NotNull CoroutineContext context,
            @NotNull Throwable exception) {
        Iterator<CoroutineExceptionHandler> it = handlers.iterator();
        while (it.hasNext()) {
            CoroutineExceptionHandler handler = it.next();
            // If a handler throws, ErrorReporter combines the original exception with the
            // handler's one and sends the result to the thread handler, and the loop goes on with
            // the next handler.
            try {
                handler.handleException(context, exception);
            } catch (Throwable t) {
                Thread currentThread = Thread.currentThread();
                currentThread.getUncaughtExceptionHandler()
                        .uncaughtException(currentThread, ErrorReporter.combine(exception, t));
            }
        }
        // The thread handler gets the original exception after all handlers have run, whether or
        // not they succeeded.
        Thread currentThread2 = Thread.currentThread();
        currentThread2.getUncaughtExceptionHandler()
                .uncaughtException(currentThread2, exception);
    }
}
