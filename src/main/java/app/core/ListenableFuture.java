/*
 * Combines Future with ResultTarget into one type and declares no members of its own.
 */
package app.core;

import java.util.concurrent.Future;

public interface ListenableFuture<V> extends Future<V>, ResultTarget<V> {
}
