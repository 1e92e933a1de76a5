/*
 * Drives the home screen: a greeting with the user's name, three statistics cards with their own
 * spinner, and a horizontal list of collections with a spinner and an empty layout.
 * createPresenter builds a HomePresenter2 from use cases resolved through Kodein and hands it this
 * fragment as its view. onActivityCreated and onResume then notify that presenter. The
 * FavoritesView methods switch each area between its loading and content states. Each
 * showCollections call builds a fresh adapter, registers EmptyStateObserver on it and routes taps
 * through CollectionSelectionListener back into showFragment.
 */
package app.favorites

import org.kodein.di.DKodein
import org.kodein.di.TT
import org.kodein.di.direct

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.collection.cards.CollectionAdapter
import app.di.AppComponentFactory
import app.home.HomePresenter2
import app.meditation.usecases.AppContentStateUseCase
import app.meditation.usecases.CollectionsWithObjectivesUseCase
import app.meditation.usecases.StatisticsUseCase
import app.meditation.usecases.UserNameUseCase
import com.drabeza.meditation.vivo.AppApplication
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.domain.model.Collection
import com.drabeza.meditation.vivo.domain.model.Statistics
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import com.drabeza.meditation.vivo.presentation.favorites.view.FavoritesActivity
import meditation.base.PresenterNavFragment

import java.util.concurrent.TimeUnit

class FavoritesFragment : PresenterNavFragment<BasePresenter2>(), FavoritesView {

    /**
     * Null until the first showCollections call, then replaced by a new adapter on each call;
     * EmptyStateObserver reads it through this getter, so it sees the latest adapter.
     */
    internal var adapter: CollectionAdapter? = null
        private set

    companion object {
        /** The favourites button's click, as DispatchingClickListener dispatches it. */
        @JvmStatic
        fun onFavoritesButtonClick(fragment: FavoritesFragment, v: View) = fragment.onFavoritesButtonClick(v)
    }

    /**
     * The nullable cast makes a null presenter a no-op but throws ClassCastException if the
     * presenter is another BasePresenter2 type.
     */
    private fun onFavoritesButtonClick(v: View) {
        (presenter as HomePresenter2?)?.onFavoritesClick()
    }

    /**
     * Exposes openFragment so that CollectionSelectionListener can navigate to a collection from
     * outside this fragment.
     */
    fun showFragment(fragment: androidx.fragment.app.Fragment) {
        openFragment(fragment)
    }

    override fun getLayoutResId(): Int = R.layout.fragment_home2
    /**
     * Undoes showStatisticsLoading by hiding the spinner and revealing the three cards; both
     * durations go through formatTime as seconds, and the count is shown as a plain integer.
     */
    override fun showStatistics(statistics: Statistics) {
        view?.findViewById<ProgressBar>(R.id.progress_statistics_bar)?.visibility = View.GONE
        view?.findViewById<androidx.cardview.widget.CardView>(R.id.cardAverageTime)?.visibility = View.VISIBLE
        view?.findViewById<androidx.cardview.widget.CardView>(R.id.cardMeditationsCount)?.visibility = View.VISIBLE
        view?.findViewById<androidx.cardview.widget.CardView>(R.id.cardTotalTime)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.number_meditation_time)?.text = formatTime(statistics.timeMeditating)
        view?.findViewById<TextView>(R.id.number_meditation_count)?.text = statistics.meditationsCount.toString()
        view?.findViewById<TextView>(R.id.number_meditation_average_time)?.text = formatTime(statistics.meditationsMeanTime)
    }

    /**
     * Only the list and its spinner change here; the empty layout keeps whatever visibility it
     * already had.
     */
    override fun showLoading() {
        view?.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
        view?.findViewById<RecyclerView>(R.id.collections_list)?.visibility = View.GONE
    }

    /**
     * The invite button's click goes to the same favourites handler that the companion dispatches
     * to.
     */
    override fun initialize() {
        view?.findViewById<ImageView>(R.id.invite_users_open_btn)?.setOnClickListener { onFavoritesButtonClick(it) }
    }

    /**
     * Visibility is switched to the list before any items are known, so an empty result depends on
     * EmptyStateObserver to show the empty layout again. The observer is registered before
     * setItems so that a change notification raised while loading the items can reach it.
     */
    override fun showCollections(collections: List<Collection>, fromFavorites: Boolean) {
        view?.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
        view?.findViewById<RecyclerView>(R.id.collections_list)?.visibility = View.VISIBLE
        view?.findViewById<View>(R.id.empty_collections)?.visibility = View.GONE
        // A new adapter is made on every call, and the RecyclerView's previous adapter, with its
        // observer and listener, is replaced.
        adapter = CollectionAdapter(AppComponentFactory.appContentStateUseCase(), AppComponentFactory.meditationCollectionCounter())
        view?.findViewById<RecyclerView>(R.id.collections_list)?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        view?.findViewById<RecyclerView>(R.id.collections_list)?.adapter = adapter
        view?.findViewById<RecyclerView>(R.id.collections_list)?.isNestedScrollingEnabled = false
        adapter?.registerAdapterDataObserver(EmptyStateObserver(this))
        // fromFavorites is captured here and passed to CollectionFragment for every collection
        // tapped in this list.
        adapter?.setOnItemClickListener(CollectionSelectionListener(this, fromFavorites))
        adapter ?: return
        adapter!!.setItems(collections)
        // The favourites button is shown only when at least one collection was loaded; zero
        // collections hides it.
        if (adapter!!.isEmpty) {
            view?.findViewById<View>(R.id.favorites_button)?.visibility = View.GONE
        } else {
            view?.findViewById<View>(R.id.favorites_button)?.visibility = View.VISIBLE
        }
    }

    override fun showStatisticsLoading() {
        view?.findViewById<ProgressBar>(R.id.progress_statistics_bar)?.visibility = View.VISIBLE
        view?.findViewById<androidx.cardview.widget.CardView>(R.id.cardAverageTime)?.visibility = View.GONE
        view?.findViewById<androidx.cardview.widget.CardView>(R.id.cardMeditationsCount)?.visibility = View.GONE
        view?.findViewById<androidx.cardview.widget.CardView>(R.id.cardTotalTime)?.visibility = View.GONE
    }

    // Resolves each use case from the application's DI container by its type token
    override fun createPresenter(context: Context): BasePresenter2 {
        // A null tag requests the untagged binding; the cast to the concrete use case throws if
        // Kodein returns a different type.
        val statisticsUseCase = (AppApplication.kodeinInstance.direct as DKodein).Instance(TT(StatisticsUseCaseTypeRef()), null) as StatisticsUseCase
        val collectionsUseCase = (AppApplication.kodeinInstance.direct as DKodein).Instance(TT(CollectionsUseCaseTypeRef()), null) as CollectionsWithObjectivesUseCase
        val appContentStateUseCase = (AppApplication.kodeinInstance.direct as DKodein).Instance(TT(AppContentStateUseCaseTypeRef()), null) as AppContentStateUseCase
        val userNameUseCase = (AppApplication.kodeinInstance.direct as DKodein).Instance(TT(UserNameUseCaseTypeRef()), null) as UserNameUseCase
        return HomePresenter2(this, statisticsUseCase, collectionsUseCase, appContentStateUseCase, userNameUseCase)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (presenter as HomePresenter2?)?.onInitialize()
    }

    /**
     * Runs on every resume, so the presenter is told each time the screen comes back to the
     * foreground.
     */
    override fun onResume() {
        super.onResume()
        (presenter as HomePresenter2?)?.onResume()
    }

    override fun setUserName(name: String) {
        // An empty name falls back to the placeholder string, so "" still produces a home_title
        // greeting.
        val text = if (TextUtils.isEmpty(name)) getString(R.string.profile_name_placeholder) else name
        view?.findViewById<TextView>(R.id.home_name)?.text = getString(R.string.home_title, text)
    }

    override fun openFavorites() {
        val activity: FragmentActivity? = activity
        // When activity is null, nothing is started.
        if (activity == null) {
            return
        } else {
            // The host activity serves as the Intent's context, and FavoritesActivity starts on
            // top of it.
            startActivity(Intent(activity, FavoritesActivity::class.java))
        }
    }

    // Seconds to text: "-" below a minute, minutes below an hour, else hours and minutes
    private fun formatTime(time: Int): String {
        var readableDuration = "-"
        // For example, 45 seconds stays "-".
        if (time < 60) {
            readableDuration = "-"
        } else if (time < 3600) {
            // Minutes are truncated: 150 seconds gives 2, formatted as "2".
            val duration = TimeUnit.SECONDS.toMinutes(time.toLong())
            readableDuration = String.format("%d", duration)
        } else {
            // Conversion goes through milliseconds: 5400 seconds becomes 5400000 ms, which gives 1
            // hour.
            val duration = TimeUnit.SECONDS.toMillis(time.toLong())
            val hours = TimeUnit.MILLISECONDS.toHours(duration)
            // Minutes past the hour are total minutes minus whole hours: 5400 seconds gives 90
            // minus 60, so "1 hora e 30", and 7260 seconds gives "2 horas e 01".
            readableDuration = String.format("%d ${if (hours > 1L) "horas" else "hora"} e %02d", hours, TimeUnit.MILLISECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration)))
        }
        return readableDuration
    }

}
