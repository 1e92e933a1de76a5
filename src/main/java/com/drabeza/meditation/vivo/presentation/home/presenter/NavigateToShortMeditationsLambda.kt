/*
 * Runs the short-meditations collection use case and hands its result to the presenter. On
 * success, the presenter records the collection before the view shows its details. On failure, the
 * error goes to the presenter's short-meditations error handler.
 */
package com.drabeza.meditation.vivo.presentation.home.presenter

import com.drabeza.blockbuilder.core.extensions.setupCommonSchedulers
import com.drabeza.meditation.vivo.domain.model.Collection
import io.reactivex.disposables.Disposable

internal class NavigateToShortMeditationsLambda(private val presenter: HomePresenter) : Function0<Disposable> {

    companion object {

        /**
         * The presenter is updated before the view opens the details.
         */
        private fun HomePresenter.navigateToShortMeditations(collection: Collection) {
            onFetchShortMeditationsCollectionSuccess(collection)
            view.showCollectionDetails(collection)
        }

        private fun HomePresenter.handleShortMeditationsError(e: Throwable) {
            onFetchShortMeditationsCollectionError(e)
        }
    }

    /**
     * The returned Disposable belongs to the caller.
     */
    override fun invoke() =
        presenter.fetchShortMeditationsCollectionUseCase.execute()
            .setupCommonSchedulers()
            .subscribe(
                { collection -> presenter.navigateToShortMeditations(collection) },
                { e -> presenter.handleShortMeditationsError(e) }
            )
}
