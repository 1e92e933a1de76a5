/*
 * Handles a click on meditation concepts by fetching the app content state and then the concepts
 * objective. It pairs the objective with that state and sends the pair to the presenter. Errors
 * from either step go to the presenter's meditation-concepts error callback.
 */
package com.drabeza.meditation.vivo.presentation.home.presenter

import com.drabeza.blockbuilder.core.extensions.setupCommonSchedulers
import com.drabeza.meditation.vivo.domain.model.AppContentState
import com.drabeza.meditation.vivo.domain.model.Objective
import io.reactivex.disposables.Disposable

internal class OnMeditationConceptsClickLambda(private val presenter: HomePresenter) : Function0<Disposable> {

    companion object {

        /**
         * Runs only after the state arrives, and puts the objective first in the pair.
         */
        private fun HomePresenter.fetchMeditationConceptsSource(appContentState: AppContentState) =
            fetchMeditationConceptsUseCase.fetchObjectiveById()
                .map { pairWithObjective(it, appContentState) }

        private fun pairWithObjective(
            objective: Objective,
            appContentState: AppContentState
        ) = objective to appContentState
    }

    /**
     * There is no fallback state here, so a failed state fetch ends in
     * onErrorFetchingMeditationConcepts. The caller disposes the result.
     */
    override fun invoke() =
        presenter.fetchAppContentStateUseCase.getContentState()
            .flatMap { presenter.fetchMeditationConceptsSource(it) }
            .setupCommonSchedulers()
            .subscribe(
                presenter::onSuccessFetchingMeditationConcepts,
                presenter::onErrorFetchingMeditationConcepts
            )
}
