/*
 * Loads the user's name lazily and passes it to the view's showMessage, and it returns the
 * subscription for the caller to dispose.
 */
package com.drabeza.meditation.vivo.presentation.home.presenter

import com.drabeza.blockbuilder.core.extensions.setupCommonSchedulers
import io.reactivex.Single
import io.reactivex.disposables.Disposable

internal class LoadUserNameLambda(private val presenter: HomePresenter) : Function0<Disposable> {

    companion object {
        private fun HomePresenter.showUserName(userName: String) {
            view.showMessage(userName)
        }
    }

    /**
     * Any error becomes an empty string, so showMessage is still called, with "", when the name
     * cannot be fetched.
     */
    override fun invoke() =
        Single.fromCallable {
            presenter.fetchUserNameUseCase.getUserName()
        }.setupCommonSchedulers()
            .onErrorReturn { "" }
            .subscribe { userName -> presenter.showUserName(userName) }
}
