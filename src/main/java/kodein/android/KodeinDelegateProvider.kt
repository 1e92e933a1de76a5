package kodein.android

import v9.k_2
import kotlin.reflect.KProperty

/**
 * A Delegate provider for the Kodein mechanism.
 *
 * @param T the type of the class the provider is used in.
 */
interface KodeinDelegateProvider<T> {
    /**
     * The implementations here build this with lazy, deferring the lookup until first access.
     */
    fun provide(thisRef: T, property:KProperty<*>): Lazy<k_2>
}
