/*
 * One-argument function type that StorageManager.createLoadingFunction returns.
 */
package app.storage

interface LoadingFunction<P, R> : (P) -> R
