package presenter

import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import core.FeedbackView

/**
 * Contact screen: binds its toolbar on start, and the toolbar's back closes it with a result.
 */
class FeedbackPresenter(private val view: FeedbackView) : BasePresenter2() {

    fun onInitialize() {
        view.bindToolbar()
    }

    fun onBackClicked() {
        view.finishWithResult()
    }
}
