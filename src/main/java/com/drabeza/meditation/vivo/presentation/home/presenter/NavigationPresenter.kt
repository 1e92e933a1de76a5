/*
 * Drives the loading screen. When it starts, it shows loading and runs two independent requests:
 * the app content state and a check for new content. When the state request finishes, loading is
 * hidden and home is shown, whether or not the request succeeded. The new-content check decides
 * whether the banner stays visible.
 */
package com.drabeza.meditation.vivo.presentation.home.presenter

import com.drabeza.blockbuilder.core.extensions.setupCommonSchedulers
import com.drabeza.meditation.vivo.data.model.NewContentData
import com.drabeza.meditation.vivo.domain.model.AppContentState
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import app.meditation.usecases.AppContentStateUseCase
import app.meditation.usecases.FetchNewContentUseCase
import app.catalog.view.LoadingView

class NavigationPresenter(
    private val view: LoadingView,
    private val fetchAppContentStateUseCase: AppContentStateUseCase,
    private val fetchNewContentUseCase: FetchNewContentUseCase
) : BasePresenter2() {

    /**
     * The cache flag lives in the companion, so every instance shares it. It stays true until the
     * first successful state fetch in the process, and later requests from any instance pass
     * false.
     */
    companion object {
        @Deprecated("")
        private var avoidCacheOnFetchAppContentStateRequest = true

        /**
         * Static forwarders that let outside code reach the private state callbacks.
         */
        @JvmStatic
        fun onAppContentStateFetched(presenter: NavigationPresenter, state: AppContentState) =
            presenter.onFetchAppContentStateSuccess(state)

        @JvmStatic
        fun onAppContentStateFetchError(presenter: NavigationPresenter, e: Throwable) =
            presenter.onErrorFetchingAppContentState(e)
    }

    /**
     * Only ever set to true here.
     */
    private var hasNewContent = false

    /**
     * Runs on both success and failure, so the loading indicator never outlives the state fetch
     * and the home tab comes up either way.
     */
    private fun afterFetchAppContent() {
        view.hideLoading()
        // The two requests can finish in either order. If new content arrives first, hasNewContent
        // keeps the banner. If it arrives later, the banner is hidden here and then shown again by
        // onNewContentFetched.
        if (!hasNewContent) view.hideBanner()
        view.showHome()
    }

    private fun checkForNewContent() {
        addDisposable {
            fetchNewContentUseCase.fetchNewContent()
                // Falls back to empty content on error
                .onErrorReturn { NewContentData() }
                .setupCommonSchedulers()
                .subscribe { onNewContentFetched(it) }
        }
    }

    private fun fetchAppContentState() {
        fetchAppContentStateUseCase.getContentState(avoidCacheOnFetchAppContentStateRequest)
            .subscribe(
                ::onFetchAppContentStateSuccess,
                ::onErrorFetchingAppContentState
            ).also { pendingDisposables.add(it) }
    }

    private fun onErrorFetchingAppContentState(e: Throwable) {
        afterFetchAppContent()
    }

    private fun onFetchAppContentStateSuccess(state: AppContentState) {
        afterFetchAppContent()
        // The flag is cleared only after a success, so a failed fetch keeps asking to skip the
        // cache.
        avoidCacheOnFetchAppContentStateRequest = false
    }

    fun onNewContentFetched(data: NewContentData) {
        data.run {
            // Null lists count as empty. For example, empty objectives, null collections and one
            // meditation still show the banner.
            objectives?.isNotEmpty() == true
                || collections?.isNotEmpty() == true
                || meditations?.isNotEmpty() == true
        }.takeIf { it }
            ?.let {
                hasNewContent = true
                view.showBanner()
            }
    }

    fun onInitialize() {
        view.run {
            // The view is set up and loading is shown before either request starts.
            initialize()
            showLoading()
        }
        fetchAppContentState()
        checkForNewContent()
    }
}
