/*
 * Interface for an object that exposes a Kotlin CoroutineContext.
 */
package app.core;

import kotlin.coroutines.CoroutineContext;

import org.jetbrains.annotations.NotNull;

public interface CoroutineScope {
   @NotNull
   CoroutineContext getCoroutineContext();
}
