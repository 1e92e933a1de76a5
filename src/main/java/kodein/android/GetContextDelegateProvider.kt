package kodein.android

import android.content.Context
import kotlin.reflect.KProperty

/**
 * Creates a Kodein delegate provider, using the android [Context] provided by [getContext].
 */
fun contextDelegateFor(getContext: () -> Context) = object: KodeinDelegateProvider<Any?> { override fun provideDelegate(thisRef: Any?, property:KProperty<*>?) = lazy { findKodein(thisRef, getContext()) } }
