package linkpresenter

import app.meditation.usecases.LinkEmailAccountUseCase
import app.view.LoadingView
import com.drabeza.blockbuilder.core.extensions.setupCommonSchedulers
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2

/**
 * Links an e-mail and password to the signed-in account: success ends the view's loading state,
 * a failure shows its message.
 */
class LinkCredentialsPresenter(
    private val view: LoadingView,
    private val linkEmailAccountUseCase: LinkEmailAccountUseCase
) : BasePresenter2() {

    fun onInitialize() {
        view.initialize()
    }

    fun submitCredentials(email: String?, password: String?) {
        addDisposable {
            linkEmailAccountUseCase.linkWithEmail(email.orEmpty(), password.orEmpty())
                .setupCommonSchedulers()
                .subscribe({ view.hideLoading() }, { view.showMessage(it.message ?: it.toString()) })
        }
    }
}
