/*
 * Adapts a java.util.concurrent Lock to LockStrategy by forwarding both calls, using a new
 * ReentrantLock per instance by default.
 */
package app.storage

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

open class LockAdapter(
    private val lock: Lock = ReentrantLock()
) : LockStrategy {
    override fun lock() {
        lock.lock()
    }

    override fun unlock() {
        lock.unlock()
    }
}
