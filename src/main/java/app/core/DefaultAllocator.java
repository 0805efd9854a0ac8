/*
 * Pools fixed-size byte allocations. allocate pops one from a stack of released allocations or
 * creates a new one, release pushes allocations back and wakes waiting threads, and trim drops
 * pooled allocations beyond what the target buffer size still needs. Every method that changes
 * state is synchronized on the instance, so totalAllocated and the available stack change
 * together. Allocations carved from the optional initial block are kept by trim rather than
 * discarded.
 */
package app.core;

import com.google.android.exoplayer2.upstream.Allocation;
import com.google.android.exoplayer2.upstream.Allocator;

import androidx.annotation.Nullable;

import java.util.Arrays;

public final class DefaultAllocator implements Allocator {
   public final boolean trimOnReset;
   public final int individualSize;
   @Nullable
   public final byte[] initialBlock;
   /**
    * Reused one-slot array, so release(Allocation) can call the array version without creating a
    * new array; both release methods hold the same instance lock.
    */
   public final Allocation[] singleAllocationArray;
   public int targetBufferSize;
   /**
    * Allocations currently handed out: allocate adds one, and release subtracts one for each
    * allocation returned.
    */
   public int totalAllocated;
   /**
    * Number of pooled allocations at the bottom of availableAllocations; slots at and above this
    * index are null.
    */
   public int availableCount;
   public Allocation[] availableAllocations;

   public DefaultAllocator(boolean trimOnReset, int individualSize) {
      this(trimOnReset, individualSize, 0);
   }

   public DefaultAllocator(boolean trimOnReset, int individualSize, int initialAllocationCount) {
      com.google.android.exoplayer2.util.Assertions.checkArgument(individualSize > 0);
      com.google.android.exoplayer2.util.Assertions.checkArgument(initialAllocationCount >= 0);
      this.trimOnReset = trimOnReset;
      this.individualSize = individualSize;
      this.availableCount = initialAllocationCount;
      // The 100 extra slots are headroom; release grows the array when returned allocations would
      // fill it.
      this.availableAllocations = new Allocation[initialAllocationCount + 100];
      if (initialAllocationCount > 0) {
         // One shared array backs every initial allocation at offset i * individualSize, so 3
         // allocations of 64 bytes sit at offsets 0, 64 and 128.
         this.initialBlock = new byte[initialAllocationCount * individualSize];

         for(int i = 0; i < initialAllocationCount; ++i) {
            this.availableAllocations[i] = new Allocation(this.initialBlock, i * individualSize);
         }
      } else {
         this.initialBlock = null;
      }

      this.singleAllocationArray = new Allocation[1];
   }

   public synchronized void setTargetBufferSize(int targetBufferSize) {
      // Only a reduction triggers trim; raising the target leaves the pool as it is.
      boolean targetWasReduced = targetBufferSize < this.targetBufferSize;
      this.targetBufferSize = targetBufferSize;
      if (targetWasReduced) {
         this.trim();
      }

   }

   @Override
   public int getIndividualAllocationLength() {
      return this.individualSize;
   }

   public synchronized void reset() {
      if (this.trimOnReset) {
         // trim runs here only if the previous target was positive, because setTargetBufferSize
         // trims only on a reduction.
         this.setTargetBufferSize(0);
      }

   }

   @Override
   public synchronized Allocation allocate() {
      Allocation allocation;
      ++this.totalAllocated;
      if (this.availableCount > 0) {
         // Pops from the top of the stack and clears the slot, so the pool no longer references
         // the allocation it hands out.
         allocation = com.google.android.exoplayer2.util.Assertions.checkNotNull(this.availableAllocations[--this.availableCount]);
         this.availableAllocations[this.availableCount] = null;
      } else {
         // The pool is empty, so a new allocation gets its own array of individualSize bytes.
         allocation = new Allocation(new byte[this.individualSize], 0);
      }

      return allocation;
   }

   @Override
   public synchronized void release(Allocation[] allocations) {
      if (this.availableCount + allocations.length >= this.availableAllocations.length) {
         // Grows to double the length or the exact need, whichever is larger, so the loop below
         // never writes past the end.
         this.availableAllocations = Arrays.copyOf(this.availableAllocations, Math.max(this.availableAllocations.length * 2, this.availableCount + allocations.length));
      }

      for (Allocation allocation : allocations) {
         this.availableAllocations[this.availableCount++] = allocation;
      }

      this.totalAllocated -= allocations.length;
      // Wakes any threads waiting on this object's monitor.
      this.notifyAll();
   }

   @Override
   public synchronized void release(Allocation allocation) {
      this.singleAllocationArray[0] = allocation;
      this.release(this.singleAllocationArray);
   }

   @Override
   public synchronized void trim() {
      // Pooled allocations still worth keeping: allocations needed for the target minus those
      // already out. With a target of 100000, a size of 65536 and 1 allocated, ceil gives 2, so 1
      // is kept.
      int targetAllocationCount = Math.max(0, com.google.android.exoplayer2.util.Util.ceilDivide(this.targetBufferSize, this.individualSize) - this.totalAllocated);
      if (targetAllocationCount < this.availableCount) {
         if (this.initialBlock != null) {
            // Move allocations backed by the initial block to the front so they are kept
            int lowIndex = 0;
            int highIndex = this.availableCount - 1;

            // Two-pointer partition: lowIndex stops at a non-initial allocation, highIndex skips
            // non-initial ones from the top, and the pair is swapped. Afterwards lowIndex equals
            // the number of initial-block allocations.
            while (lowIndex <= highIndex) {
               Allocation lowAllocation = com.google.android.exoplayer2.util.Assertions.checkNotNull(this.availableAllocations[lowIndex]);
               if (lowAllocation.data == this.initialBlock) {
                  lowIndex++;
               } else {
                  Allocation highAllocation = com.google.android.exoplayer2.util.Assertions.checkNotNull(this.availableAllocations[highIndex]);
                  if (highAllocation.data != this.initialBlock) {
                     highIndex--;
                  } else {
                     this.availableAllocations[lowIndex++] = highAllocation;
                     this.availableAllocations[highIndex--] = lowAllocation;
                  }
               }
            }

            // Keeps at least every initial-block allocation, because initialBlock holds the shared
            // array anyway and dropping them frees no memory.
            targetAllocationCount = Math.max(targetAllocationCount, lowIndex);
            if (targetAllocationCount >= this.availableCount) {
               return;
            }
         }

         // Nulls the dropped slots so those allocations are no longer referenced by the pool.
         Arrays.fill(this.availableAllocations, targetAllocationCount, this.availableCount, null);
         this.availableCount = targetAllocationCount;
      }
   }

   public synchronized int getTotalBytesAllocated() {
      // Counts only bytes handed out, not bytes sitting in the pool.
      return this.totalAllocated * this.individualSize;
   }
}
