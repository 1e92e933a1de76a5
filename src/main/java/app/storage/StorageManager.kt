/*
 * Factory for key-value caches, memoizing and loading functions, deferred values and lazy values.
 * Every value type is bounded by Any, so results are non-null. All three lazy factories return
 * Lazy, which also exposes isComputed.
 */
package app.storage

interface StorageManager {
    fun <K, V : Any> createMap(): KeyValueCache<K, V>
    fun <K, V : Any> createComputingMap(): Memoizer<K, V>

    fun <T : Any> evaluate(block: () -> T): T
    fun <T : Any> createDeferred(block: () -> T): DeferredValue<T>

    fun <T : Any> lazy(block: () -> T): Lazy<T>
    fun <T : Any> lazyWithDefault(block: () -> T, defaultValue: T): Lazy<T>
    fun <T : Any> lazyWithHooks(
        block: () -> T,
        onInit: (Boolean) -> T,
        onComplete: (T) -> Unit,
    ): Lazy<T>

    fun <K, V : Any> createMemoizedFunction(block: (K) -> V): MemoizingFunction<K, V>
    fun <K, V : Any> createLoadingFunction(block: (K) -> V): LoadingFunction<K, V>
}
