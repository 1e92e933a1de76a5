/*
 * Zero-argument value supplier type that StorageManager.createDeferred returns.
 */
package app.storage

interface DeferredValue<T> : Function0<T>
