package kodein.android

import android.content.Context
import kotlin.reflect.KProperty

/**
 * Creates a Kodein delegate provider, using the android [Context] found from the instance.
 */
fun contextDelegate() = object: KodeinDelegateProvider<Context> { override fun provideDelegate(thisRef: Context, property:KProperty<*>?) = lazy { findKodein(thisRef, thisRef) } }
