package app.fragments

import androidx.fragment.app.Fragment
import kodein.android.d_2
import kodein.android.e_2

/**
 * The !! throws NullPointerException if lifecycleActivity is null when the block runs.
 */
fun Fragment.lazyActivity(): e_2<Any> =
        d_2.c { lifecycleActivity!! }
