/*
 * Lock and unlock contract, implemented by LockAdapter, which uses a real Lock, and by NoOpLock.
 */
package app.storage

interface LockStrategy {
    fun lock()
    fun unlock()

    companion object {
        val initialState = 0
    }
}
