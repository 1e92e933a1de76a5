/*
 * Shows the user's favourite meditations by objective, filling FavoritesAdapter one item at a time
 * from a background fetch on each resume. The fragment is the adapter's MeditationActionListener.
 * A meditation action opens the share options, and a tap inside a collection reads the app content
 * state, then starts CollectionActivity. All subscriptions share one CompositeDisposable, which is
 * cleared before each reload and on destroy.
 */
package meditation.favorites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.analytics.events2.ShareMeditationEvent
import app.di.AppComponentFactory
import app.favorites2.FavoritesAdapter
import app.favorites2.MeditationActionListener
import app.logging.Logger
import app.meditation.usecases.FetchCachedObjectivesUseCase
import app.meditation.usecases.FetchFavoritesUseCase
import app.share2.ShareOptionsDialog
import com.drabeza.blockbuilder.billing.flow.chooseGooglePlayPlan.view.DispatchingClickListener
import com.drabeza.meditation.vivo.AppApplication
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.domain.model.AppContentState
import com.drabeza.meditation.vivo.domain.model.Collection
import com.drabeza.meditation.vivo.domain.model.Meditation
import com.drabeza.meditation.vivo.presentation.collection.view.CollectionActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import logging.logTag
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * The favourite meditations' screen (FavoritesActivity): the user's favourites by objective and
 * collection. A meditation's row opens it in its collection, its share button (or a long press)
 * shares it, and the back button leaves through the host activity (DispatchingClickListener).
 */
class FavoritesFragment : Fragment(), MeditationActionListener {

    /**
     * Created with the fragment, so it outlives the view; onViewCreated attaches the same instance
     * to each new RecyclerView.
     */
    private val adapter = FavoritesAdapter(this)

    private val disposables = CompositeDisposable()

    /**
     * Resolved lazily from the application's Kodein; the bound reference built in onResume reads
     * it first.
     */
    private val crashTracker: Logger by lazy { AppApplication.kodeinInstance.direct.instance<Logger>() }

    /**
     * Assembled by hand on first use, with dependencies taken from Kodein by type plus the
     * content-state use case from AppComponentFactory.
     */
    private val fetchFavoritesUseCase by lazy {
        val kodein = AppApplication.kodeinInstance.direct
        FetchFavoritesUseCase(
            FetchCachedObjectivesUseCase(kodein.instance()),
            kodein.instance(),
            kodein.instance(),
            AppComponentFactory.appContentStateUseCase(),
            kodein.instance()
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_favorites, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.ivFavoritesBack)?.setOnClickListener(DispatchingClickListener(this))
        view.findViewById<RecyclerView>(R.id.rvFavorites)?.adapter = adapter
    }

    /** Reloaded on every return, so a favourite removed in the player is gone from the list. */
    override fun onResume() {
        super.onResume()
        // Clearing first disposes a fetch still running from an earlier resume, so two streams
        // never add to the same list.
        disposables.clear()
        // Emptied before refetching, because items arrive one by one through addFavorite rather
        // than as a replacement list.
        adapter.clearFavorites()
        // emitFavorites runs as the Observable's subscribe body on the io scheduler. Each emitted
        // item is added on the main thread, and an error is logged and ends the stream.
        disposables.add(
            Observable.create(fetchFavoritesUseCase::emitFavorites)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(adapter::addFavorite, crashTracker::logException)
        )
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    override fun onMeditationClicked(meditation: Meditation) {
        ShareOptionsDialog
            .newInstance(meditation.id, meditation.name, false, ShareMeditationEvent.ShareOrigin.UNKNOWN, "")
            .show(childFragmentManager, ShareOptionsDialog.logTag())
    }

    override fun onMeditationClickedInCollection(meditation: Meditation, originalCollection: Collection) {
        // The state is read on each tap, so whether it equals FULL at that moment sets the last
        // newIntent argument.
        disposables.add(
            AppComponentFactory.appContentStateUseCase().getContentState()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ state ->
                    val activity = activity ?: return@subscribe
                    // The fragment may detach while the state loads; the activity null check above
                    // skips the launch in that case.
                    startActivity(CollectionActivity.newIntent(activity, originalCollection, meditation, state == AppContentState.FULL))
                }, crashTracker::logException)
        )
    }
}
