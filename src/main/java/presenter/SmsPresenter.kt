/*
 * Relays two events back to its SplashPresenter view: an SMS click calls navigateToHome, and
 * initialization calls initialize.
 */
package presenter

import app.screen.SplashPresenter
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2

class SmsPresenter(
    private val view: SplashPresenter
) : BasePresenter2() {

    fun onSmsClicked() {
        view.navigateToHome()
    }

    fun onInitialize() {
        view.initialize()
    }

}
