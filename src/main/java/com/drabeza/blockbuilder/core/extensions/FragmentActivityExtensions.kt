/*
 * Replaces the fragment in a container view with a fade and keeps the previous one on the back
 * stack.
 */
package com.drabeza.blockbuilder.core.extensions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.drabeza.blockbuilder.core.R

fun FragmentActivity.displayFragment(viewId: Int, fragment: Fragment) {
    supportFragmentManager.beginTransaction()
        .apply {
            // Enter, exit, pop-enter and pop-exit all fade, so going back animates the same way as
            // going forward.
            setCustomAnimations(
                R.anim.abc_fade_in,
                R.anim.abc_fade_out,
                R.anim.abc_fade_in,
                R.anim.abc_fade_out
            )
        }
        .replace(viewId, fragment)
        .addToBackStack(null)
        .commit()
}
