/*
 * Listener, restricted to the library group, notified when an item is added or removed.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public interface StateListener2<S> {
    void onItemAdded(@NonNull S item);

    void onItemRemoved(@NonNull S item);
}
