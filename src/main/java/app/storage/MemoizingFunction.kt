/*
 * One-argument function type that StorageManager.createMemoizedFunction returns.
 */
package app.storage

interface MemoizingFunction<P, R> : (P) -> R
