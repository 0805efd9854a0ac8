/*
 * Lock-free queue that hands every operation to the current QueueNode segment held in _cur. When a
 * segment answers that it can no longer serve, the caller tries to swing _cur to segment.next()
 * with a compare-and-set and then retries on whatever _cur holds. All threads share _cur, and
 * CUR_UPDATER is the only way it is advanced.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LockFreeQueue<E> {
    public static final AtomicReferenceFieldUpdater CUR_UPDATER = AtomicReferenceFieldUpdater.newUpdater(LockFreeQueue.class, Object.class,
            "_cur");
    public volatile Object _cur;

    public LockFreeQueue(boolean singleConsumer) {
        _cur = new QueueNode(8, singleConsumer);
    }

    @Nullable
    public final E removeFirstOrNull() {
        while (true) {
            QueueNode queueNode = (QueueNode) _cur;
            Object result = queueNode.removeFirstOrNull();
            // FROZEN means this segment no longer serves removals; any other result, including
            // null for empty, is returned as is.
            if (result != QueueNode.FROZEN) {
                return (E) result;
            }
            QueueNode queueNode2 = queueNode.next();
            // A failed compare-and-set means another thread already moved _cur, so the loop just
            // rereads it.
            CUR_UPDATER.compareAndSet(this, queueNode, queueNode2);
        }
    }

    public final int getSize() {
        // Counts only what the current segment reports.
        return ((QueueNode) _cur).getSize();
    }

    public final void close() {
        while (true) {
            QueueNode queueNode = (QueueNode) _cur;
            // A false result means the segment did not accept the close, so the queue advances and
            // tries again on the next segment.
            if (queueNode.close()) {
                return;
            }
            QueueNode queueNode2 = queueNode.next();
            CUR_UPDATER.compareAndSet(this, queueNode, queueNode2);
        }
    }

    public final boolean addLast(@NotNull E e) {
        while (true) {
            QueueNode queueNode = (QueueNode) _cur;
            // Result codes from the segment: 0 means added and returns true, 1 means advance to
            // the next segment and retry, 2 returns false without adding; any other value retries
            // on the same segment.
            int i = queueNode.addLast(e);
            if (i != 0) {
                if (i == 1) {
                    QueueNode queueNode2 = queueNode.next();
                    CUR_UPDATER.compareAndSet(this, queueNode, queueNode2);
                } else if (i == 2) {
                    return false;
                }
            } else {
                return true;
            }
        }
    }
}
