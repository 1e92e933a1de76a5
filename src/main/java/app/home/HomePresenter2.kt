/*
 * Loads the user name, statistics and started collections for the view each time onResume runs,
 * and registers every subscription through addDisposable. Each fetch is set up with
 * setupCommonSchedulers and swaps its own error for a default value before HomeConsumer delivers
 * the result. The collections are paired with the content state, then sorted by order and shown.
 */
package app.home

import app.favorites.FavoritesView

import app.mapping.ObjectivesByContentStateMapper

import app.meditation.usecases.AppContentStateUseCase
import app.meditation.usecases.CollectionsWithObjectivesUseCase
import app.meditation.usecases.StatisticsUseCase
import app.meditation.usecases.UserNameUseCase

import com.drabeza.blockbuilder.core.extensions.setupCommonSchedulers
import com.drabeza.meditation.vivo.domain.model.AppContentState
import com.drabeza.meditation.vivo.domain.model.Collection
import com.drabeza.meditation.vivo.domain.model.Statistics
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import io.reactivex.Single

class HomePresenter2(
    internal val view: FavoritesView,
    private val fetchStatisticsUseCase: StatisticsUseCase,
    private val fetchStartedCollectionsUseCase: CollectionsWithObjectivesUseCase,
    private val fetchAppContentStateUseCase: AppContentStateUseCase,
    private val fetchUserNameUseCase: UserNameUseCase,
) : BasePresenter2() {

    fun showStatistics(statistics: Statistics) {
        view.showStatistics(statistics)
    }

    fun showCollections(info: Pair<AppContentState, List<Collection>>) {
        // The second argument is true unless the state is FREE. For example, a FREE state with
        // collections ordered 3 and 1 shows them as 1, 3 with the flag false.
        view.showCollections(info.second.sortedWith(CollectionOrderComparator()), info.first != AppContentState.FREE)
    }

    /**
     * Runs the collections through ObjectivesByContentStateMapper against the current content
     * state. HomeConsumer kind 1 casts that result to a Pair of state and collections.
     */
    fun collectionsSource(collections: List<Collection>) = fetchAppContentStateUseCase
        .getContentState()
        .map(ObjectivesByContentStateMapper(collections))

    private fun loadUserName() = addDisposable {
        Single.fromCallable { fetchUserNameUseCase.getUserName() }
            .setupCommonSchedulers()
            .onErrorReturn(EmptyNameFallback)
            .subscribe(HomeConsumer(this, 0))
    }

    fun onFavoritesClick() = view.openFavorites()

    fun onInitialize() = view.initialize()

    fun onResume() {
        loadUserName()

        // Fetch statistics
        view.showStatisticsLoading()
        // onErrorReturn comes after the scheduler setup, so a failed getStatistics still reaches
        // kind 2 with a default Statistics.
        addDisposable(
            Single.fromCallable { fetchStatisticsUseCase.getStatistics() }.setupCommonSchedulers().onErrorReturn(EmptyStatisticsFallback)
                .subscribe(HomeConsumer(this, 2))
        )

        // Fetch started collections
        view.showLoading()
        // The mounted collections are gathered into one list before the content state is fetched.
        // The empty-list fallback covers only the mounting step, not the content-state lookup that
        // follows it.
        addDisposable(fetchStartedCollectionsUseCase
            .mountCollections()
            .toList()
            .setupCommonSchedulers()
            .onErrorReturn(EmptyListFallback)
            .flatMap { collectionsSource(it) }
            .subscribe(HomeConsumer(this, 1)))
    }
}
