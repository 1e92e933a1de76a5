/*
 * Zero-argument supplier from StorageManager's lazy factories, plus an isComputed Boolean query.
 */
package app.storage

interface Lazy<T> : Function0<T> {
    fun isComputed(): Boolean
}
