/*
 * Fetches the fundamentals collection and reports the result to the presenter. On success, the
 * presenter's callback runs and then the view shows the collection banner. On failure, the error
 * goes to the presenter's fundamentals error handler.
 */
package com.drabeza.meditation.vivo.presentation.home.presenter

import com.drabeza.blockbuilder.core.extensions.setupCommonSchedulers
import com.drabeza.meditation.vivo.domain.model.Collection
import io.reactivex.disposables.Disposable

internal class NavigateToFundamentalsCollectionLambda(private val presenter: HomePresenter) : Function0<Disposable> {

    companion object {

        /**
         * The presenter's success callback runs before the banner is shown.
         */
        private fun HomePresenter.navigateToFundamentalsCollection(collection: Collection) {
            onFetchFundamentalsCollectionSuccess(collection)
            view.showCollectionBanner(collection)
        }

        private fun HomePresenter.handleFundamentalsCollectionError(e: Throwable) {
            onFetchFundamentalsCollectionError(e)
        }
    }

    /**
     * The returned Disposable belongs to the caller, and nothing here holds it.
     */
    override fun invoke() =
        presenter.fetchFundamentalsCollectionUseCase.fetchFundamentalsCollection()
            .setupCommonSchedulers()
            .subscribe(
                { collection -> presenter.navigateToFundamentalsCollection(collection) },
                { e -> presenter.handleFundamentalsCollectionError(e) }
            )
}
