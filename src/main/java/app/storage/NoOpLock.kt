/*
 * Shared singleton LockStrategy whose calls do nothing, so guarded sections run without exclusion.
 */
package app.storage

object NoOpLock : LockStrategy {
    override fun lock() {}

    override fun unlock() {}
}
