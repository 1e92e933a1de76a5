package app.fragments

import androidx.fragment.app.Fragment
import kodein.android.KodeinDelegateProvider
import org.kodein.di.android.closestKodein

/**
 * The !! throws NullPointerException if activity is null when the block runs.
 */
fun Fragment.lazyActivity(): KodeinDelegateProvider<Any?> =
        closestKodein { activity!! }
