/*
 * Forwards three events to its SplashView: purchase calls showError, close calls showLoading, and
 * initialization calls initialize.
 */
package presenter

import app.screen.SplashView
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2

class PlanSelectionPresenter(
    private val view: SplashView
) : BasePresenter2() {

  fun onPurchaseClicked() {
    view.showError()
  }

  fun onCloseClicked() {
    view.showLoading()
  }

  fun onInitialize() {
    view.initialize()
  }
}
