/*
 * A fixed-capacity last-in, first-out pool. release pushes an object onto the end of items and
 * acquire pops the most recently released one. size counts the filled slots from index 0, and
 * every slot at size or above stays null. Nothing here is synchronized; SynchronizedObjectPool
 * wraps the same methods in a lock.
 */
package pool;

import entries.PoolEntry;
import logging.Logger;

public class ObjectPool {
    public final Object[] items;
    public int size;

    public ObjectPool(int maxPoolSize) {
        // A zero or negative capacity is logged, and construction then fails with a throw.
        if (maxPoolSize <= 0) {
            Logger.error("The max pool size must be > 0");
            throw null;
        }
        this.items = new Object[maxPoolSize];
    }

    public Object acquire() {
        if (size > 0) {
            final int lastIndex = size - 1;
            final Object instance = items[lastIndex];
            // Clearing the slot stops the pool from holding a reference to an object it has
            // already handed out.
            items[lastIndex] = null;
            size = lastIndex;
            return instance;
        }
        // An empty pool returns null rather than creating an instance.
        return null;
    }

    public void release(PoolEntry instance) {
        // There is no duplicate check here, and a release into a full pool is silently dropped.
        if (size < items.length) {
            items[size] = instance;
            size++;
        }
    }

    public boolean tryRelease(Object instance) {
        // This is a linear identity scan, so the cost grows with size, and an equal but distinct
        // object is still accepted.
        for (int i = 0; i < size; i++) {
            if (items[i] == instance) {
                Logger.warn("Already in the pool!");
                return false;
            }
        }
        if (size < items.length) {
            items[size] = instance;
            size++;
            return true;
        }
        return false;
    }

    /**
     * The default capacity is 256 slots.
     */
    public ObjectPool() {
        items = new Object[256];
    }
}
