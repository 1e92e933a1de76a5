package kodein.android

import org.kodein.di.Kodein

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
    operator fun provideDelegate(thisRef: T, property:KProperty<*>?): Lazy<Kodein>
}
