/*
 * Fetches the user's app content state and pairs it with the subscription banner display mode. If
 * the state fetch fails, FREE is used instead. The display mode is then read lazily inside a
 * Single, and the resulting pair reaches the presenter's success callback. An error from the
 * display-mode read goes to the error callback.
 */
package com.drabeza.meditation.vivo.presentation.home.presenter

import com.drabeza.blockbuilder.core.extensions.setupCommonSchedulers
import com.drabeza.meditation.vivo.domain.model.AppContentState
import com.drabeza.meditation.vivo.domain.model.SubscriptionDisplayMode
import io.reactivex.Single
import io.reactivex.disposables.Disposable

internal class CheckUserAppContentStateLambda(private val presenter: HomePresenter) : Function0<Disposable> {

    companion object {

        /**
         * Defers the display-mode read until subscription, so it runs wherever
         * setupCommonSchedulers places the work rather than on the caller's thread.
         */
        private fun HomePresenter.fetchBannerDisplayMode(appContentState: AppContentState) =
            Single.fromCallable { fetchSubscriptionBannerDisplayModeUseCase.getDisplayMode() }
                .map { pairWithDisplayMode(appContentState, it) }

        private fun pairWithDisplayMode(
            appContentState: AppContentState,
            displayMode: SubscriptionDisplayMode
        ) = appContentState to displayMode
    }

    /**
     * The returned Disposable belongs to the caller. For example, a failed state fetch followed by
     * display mode M delivers the pair (FREE, M) to onSuccessFetchingAppContentState.
     */
    override fun invoke() =
        presenter.fetchAppContentStateUseCase.getContentState()
            .onErrorReturn { AppContentState.FREE }
            .flatMap { presenter.fetchBannerDisplayMode(it) }
            .setupCommonSchedulers()
            .subscribe(
                presenter::onSuccessFetchingAppContentState,
                presenter::onErrorFetchingAppContentState
            )
}
