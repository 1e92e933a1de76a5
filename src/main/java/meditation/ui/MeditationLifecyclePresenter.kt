/*
 * Base presenter whose subclasses must handle start and stop callbacks.
 */
package meditation.ui

import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2

abstract class MeditationLifecyclePresenter : BasePresenter2() {
    abstract fun onStart()
    abstract fun onStop()
}
