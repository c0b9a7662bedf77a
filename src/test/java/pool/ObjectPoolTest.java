/*
 * Robolectric tests for ObjectPool and SynchronizedObjectPool; Robolectric also captures
 * android.util.Log calls in ShadowLog, so lastLog() can check the level of the most recent entry.
 * The tests cover newest-first reuse, dropping entries once the capacity is reached, lock sharing
 * between release and acquire, refusing an entry that is already pooled, and failing on a size of
 * zero.
 */
package pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.Log;

import entries.PoolEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ObjectPoolTest {
    static ShadowLog.LogItem lastLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        return logs.get(logs.size() - 1);
    }

    @Test
    public void acquireGivesNewestReleasedEntryWhileThereIsRoom() throws Exception {
        // Capacity 2: acquire on an empty pool gives null, and the third release is dropped, so
        // only second and then first come back.
        ObjectPool pool = new ObjectPool(2);
        assertNull(pool.acquire());
        PoolEntry first = new PoolEntry();
        PoolEntry second = new PoolEntry();
        pool.release(first);
        pool.release(second);
        pool.release(new PoolEntry());
        assertSame(second, pool.acquire());
        assertSame(first, pool.acquire());
        assertNull(pool.acquire());

        // The synchronized pool's release waits for the lock that acquire takes
        final SynchronizedObjectPool shared = new SynchronizedObjectPool();
        Thread releaser = new Thread(new Runnable() {
            public void run() { shared.release(new PoolEntry()); }
        });
        // While the test thread holds shared.lock, the releaser blocks and is still alive after a
        // 200 ms join; once the lock is freed, its entry lands.
        synchronized (shared.lock) {
            releaser.start();
            releaser.join(200);
            assertTrue(releaser.isAlive());
        }
        releaser.join();
        assertEquals(1, shared.size);
    }

    @Test
    public void refusesPooledEntriesFullPoolsAndEmptySizes() {
        SynchronizedObjectPool pool = new SynchronizedObjectPool();
        PoolEntry entry = new PoolEntry();
        assertTrue(pool.tryRelease(entry));
        // An entry already in the pool is refused, with a warning log.
        assertFalse(pool.tryRelease(entry));
        assertEquals(Log.WARN, lastLog().type);
        // Eleven more entries fit after the first, twelve in all, and the thirteenth is refused.
        for (int i = 1; i < 12; i++) {
            assertTrue(pool.tryRelease(new PoolEntry()));
        }
        assertFalse(pool.tryRelease(new PoolEntry()));

        try {
            // A size of zero logs an error and then fails with NullPointerException.
            new ObjectPool(0);
            fail();
        } catch (NullPointerException expected) {
            assertEquals(Log.ERROR, lastLog().type);
        }
    }
}
