/*
 * Hosts a chain of StageFragment children inside one content container, swapping them with fade
 * animations through the child fragment manager. navigateTo records the new child as
 * currentFragment before committing. onBackPressed lets a host pop this child stack first and
 * returns false when it is empty, so the host can handle back itself.
 */
package com.drabeza.blockbuilder.flow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class BaseFlowFragment : Fragment(), StageFragment.StageStateChangedListener {

    var currentFragment: StageFragment? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_base, container, false)
    }

    protected fun navigateTo(fragment: StageFragment, skipBackStack: Boolean = false) {
        currentFragment = fragment
        childFragmentManager.beginTransaction().apply {
            setCustomAnimations(
                R.anim.abc_fade_in, R.anim.abc_fade_out,
                R.anim.abc_fade_in, R.anim.abc_fade_out
            )
            replace(R.id.fragment_base_content, fragment)

            // With skipBackStack the new child replaces the current one outright, so pressing back
            // never returns to the replaced child.
            if (!skipBackStack) {
                addToBackStack(null)
            }
            commit()
        }
    }

    /**
     * Pops the child back stack if it has any entries.
     * @return Returns true if the fragment dealt with the back request.
     */
    fun onBackPressed(): Boolean {
        if (childFragmentManager.backStackEntryCount > 0) {
            // Popping immediately means the previous child is already restored when true is
            // returned.
            childFragmentManager.popBackStackImmediate()
            return true
        }
        return false
    }

}
