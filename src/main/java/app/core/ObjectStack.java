/*
 * Pairs a CoroutineContext with a fixed-capacity Object array used as a stack, where top is the
 * next free slot. reset rewinds top to 0, so old slots are overwritten rather than cleared.
 */
package app.core;

import kotlin.coroutines.CoroutineContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ObjectStack {
      @NotNull
      public final CoroutineContext context;
      public int top;
      public Object[] items;

      public final void push(@Nullable Object value) {
         Object[] array = this.items;
         int index = this.top++;
         // The array never grows, so pushing past the capacity given to the constructor throws
         // ArrayIndexOutOfBoundsException.
         array[index] = value;
      }

      @Nullable
      public final Object pop() {
         return this.items[this.top++];
      }

      public final void reset() {
         this.top = 0;
      }

     public ObjectStack(@NotNull CoroutineContext context, int initialCapacity) {
         this.context = context;
         this.items = new Object[initialCapacity];
     }

     @NotNull
     public final CoroutineContext getContext() {
         return this.context;
     }

}
