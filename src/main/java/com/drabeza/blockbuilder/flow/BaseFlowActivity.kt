package com.drabeza.blockbuilder.flow

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.drabeza.blockbuilder.core.extensions.displayFragment

/**
 * Activity that hosts its fragments in a single root container.
 * Subclasses call [displayInitialFragment] in order to load the initial fragment
 * on the container/fragment stack.
 */
open class BaseFlowActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_base)
    }

    /**
     * Adds the initial fragment to the root container.
     */
    protected fun displayInitialFragment(initialFragment: Fragment) {
        // Adds with no back stack entry, so back never removes this fragment; a second call stacks
        // another fragment in the same container.
        supportFragmentManager?.beginTransaction()?.apply {
            add(R.id.base_container_root, initialFragment)
            commit()
        }
    }

    protected fun navigateTo(action: () -> StageFragment) {
        displayFragmentOnContainerRoot(action())
    }

    protected inline fun <reified T : StageFragment> navigateTo() {
        // T needs a public no-argument constructor, because Class.newInstance creates it
        // reflectively.
        displayFragmentOnContainerRoot(T::class.java.newInstance())
    }

    protected fun displayFragmentOnContainerRoot(fragment: Fragment) {
        displayFragment(R.id.base_container_root, fragment)
    }
}
