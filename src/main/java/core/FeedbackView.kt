package core

/**
 * The contact screen, as FeedbackPresenter drives it.
 */
interface FeedbackView {
    fun bindToolbar()
    fun finishWithResult()
}
