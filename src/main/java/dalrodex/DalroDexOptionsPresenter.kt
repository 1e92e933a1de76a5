/*
 * Presenter for the DalroDex options screen. setDisabled records the user's choice. onConfirm or
 * onDismiss then clears the repository if that choice is true, tracks the choice with code 3 or 4,
 * and opens the FAQ or finishes the view. onInitialize sets up listeners and shows or hides the
 * opt-out according to showDialog.
 */
package dalrodex

import analytics.DalroDexAnalyticsEvent
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import dalrodex.view.DalroDexOptionsView
import app.meditation.usecases.ClearRepositoryUseCase

class DalroDexOptionsPresenter(
  private val view: DalroDexOptionsView,
  private val showDialog: Boolean,
  private val disableDalroDexUseCase: ClearRepositoryUseCase
) : BasePresenter2() {

  /**
   * Starts false, so confirming or dismissing without first calling setDisabled(true) never clears
   * the repository.
   */
  private var disabled = false

  fun setDisabled(disabled: Boolean) {
    this.disabled = disabled
  }

  fun onConfirm() {
    if (disabled) {
      disableDalroDexUseCase.clear()
    }

    DalroDexAnalyticsEvent(
        disabled,
        3
    ).track()

    view.openFaq()
  }

  fun onDismiss() {
    if (disabled) {
      disableDalroDexUseCase.clear()
    }

    DalroDexAnalyticsEvent(
        disabled,
        4
    ).track()

    view.finishView()
  }

  fun onInitialize() {
    view.initializeListeners()

    if (showDialog) {
      view.showOptOut()
    } else {
      view.hideOptOut()
    }
  }
}
