/*
 * A pool of capacity 12 that runs each inherited operation inside one shared lock, so the size
 * check and the slot write of a push or pop happen as one step for all threads using this
 * instance.
 */
package pool;

import entries.PoolEntry;

public final class SynchronizedObjectPool extends ObjectPool {
    /**
     * Direct reads of the inherited public items and size fields do not take this lock.
     */
    public final Object lock = new Object();

    public SynchronizedObjectPool() {
        super(12);
    }

    @Override
    public final Object acquire() {
        synchronized (lock) {
            return super.acquire();
        }
    }

    @Override
    public final void release(PoolEntry instance) {
        synchronized (lock) {
            super.release(instance);
        }
    }

    @Override
    public final boolean tryRelease(Object instance) {
        synchronized (lock) {
            return super.tryRelease(instance);
        }
    }
}
