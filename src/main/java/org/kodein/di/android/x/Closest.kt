// Stand-in for Kodein's AndroidX module (org.kodein.di:kodein-di-framework-android-x, not served):
// the closestKodein delegate that the app's Fragments use, built on kodein/android.
package org.kodein.di.android.x

import androidx.fragment.app.Fragment
import kodein.android.KodeinDelegateProvider
import kodein.android.contextDelegateFor
import kotlin.reflect.KProperty

/**
 * The Kodein of the closest KodeinAware Context around the Fragment's Activity, up to the
 * Application. Resolved on first access, once the Fragment is attached.
 */
fun closestKodein() = object : KodeinDelegateProvider<Fragment> {
    override fun provideDelegate(thisRef: Fragment, property: KProperty<*>?) =
        contextDelegateFor { thisRef.requireActivity() }.provideDelegate(thisRef, property)
}
