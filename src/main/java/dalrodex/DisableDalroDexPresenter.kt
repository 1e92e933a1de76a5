/*
 * Presenter for the disable-DalroDex prompt. When setDisabled(true) was called, confirm and
 * dismiss both clear the repository. Each tracks the choice with code 1 (confirm) or 2 (dismiss),
 * then finishes or dismisses the view.
 */
package dalrodex

import analytics.DalroDexAnalyticsEvent
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import dalrodex.view.DalroDexView
import app.meditation.usecases.ClearRepositoryUseCase

class DisableDalroDexPresenter(
  private val view: DalroDexView,
  private val disableDalroDexUseCase: ClearRepositoryUseCase
) : BasePresenter2() {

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
        1
    ).track()

    view.finishView()
  }

  fun onDismiss() {
    if (disabled) {
      disableDalroDexUseCase.clear()
    }

    DalroDexAnalyticsEvent(
        disabled,
        2
    ).track()

    view.dismissView()
  }

  fun onInitialize() {
    // Call setDisabled before this, because the view is initialized from the current flag.
    view.initViewPermission(disabled)
  }
}
