/*
 * Key-to-value store with getOrPut taking a default supplier, returned by createComputingMap.
 */
package app.storage

interface Memoizer<K, V> {
    fun getOrPut(key: K, defaultValue: () -> V): V
}
