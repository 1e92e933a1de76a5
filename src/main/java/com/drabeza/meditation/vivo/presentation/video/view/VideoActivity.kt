/*
 * Lists meditations as videos in a RecyclerView and sends taps through MeditationPresenter, which
 * is built from three repositories taken from the application Kodein. onCreate attaches an empty
 * adapter and asks the presenter to load the subscription. The presenter answers through
 * showSubscribed or showUnsubscribed, and the subscribed setter passes that state to the adapter.
 * The same flag goes with every startMeditation call. A successful return from billing reloads the
 * subscription. The Origin extra from createIntent decides the source on the screen-start and
 * session analytics events.
 */
package com.drabeza.meditation.vivo.presentation.video.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import meditation.base.PresenterActivity
import billing.createSubscriptionIntent
import com.google.android.material.snackbar.Snackbar
import com.drabeza.blockbuilder.billing.flow.BillingActivity
import com.drabeza.meditation.vivo.AppApplication
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.domain.model.File
import com.drabeza.meditation.vivo.domain.model.Meditation
import com.drabeza.meditation.vivo.domain.model.Objective
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import com.drabeza.meditation.vivo.presentation.player.view.PlayerActivity
import app.di.AppComponentFactory
import app.home2.ClickListener
import org.kodein.di.direct
import org.kodein.di.generic.instance
import app.analytics.base.MeditationPlaybackEvent
import app.repository.CollectionsRepository
import app.repository.MeditationsRepository
import app.repository.ObjectivesRepository
import videoadapter.VideoAdapter
import videoevents.VideoScreenStartedEvent
import videoevents.VideoSessionEvent
import meditation.presenter.MeditationPresenter
import videoview.VideoView

class VideoActivity : PresenterActivity(), VideoView, VideoAdapter.Listener {

    /**
     * Null until onCreate, so subscription changes made before then only store the flag, which
     * then seeds the adapter's constructor.
     */
    private var adapter: VideoAdapter? = null

    private var subscribed = false
        set(value) {
            field = value
            if (field) {
                adapter?.setSubscribed(true)
            } else {
                adapter?.setSubscribed(false)
            }
        }

    /**
     * Each repository is resolved once, on first use, which happens in createPresenter.
     */
    private val meditationUseCaseLazy by lazy {
        AppApplication.kodeinInstance.direct.instance<CollectionsRepository>()
    }

    private val subscriptionPresenterLazy by lazy {
        AppApplication.kodeinInstance.direct.instance<MeditationsRepository>()
    }

    private val profileUseCaseLazy by lazy {
        AppApplication.kodeinInstance.direct.instance<ObjectivesRepository>()
    }

    override fun createPresenter(context: Context): BasePresenter2 {
        return MeditationPresenter(
            this,
            meditationUseCaseLazy,
            subscriptionPresenterLazy,
            profileUseCaseLazy,
            AppComponentFactory.appContentStateUseCase()
        )
    }

    override val analyticsScreenName: String get() {
        return "videos_screen"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The non-null assertion throws if the layout lacks ivBack, unlike the safe calls on the
        // RecyclerView below.
        findViewById<View>(R.id.ivBack)!!.setOnClickListener(ClickListener(this))
        adapter = VideoAdapter(this, subscribed)
        findViewById<RecyclerView>(R.id.rvVideos)?.layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvVideos)?.adapter = adapter
        // The list starts empty; showMeditations replaces it once the presenter delivers data.
        adapter?.updateItems(mutableListOf())
        (presenter as MeditationPresenter).loadSubscription()
    }

    override fun getLayoutResId(): Int {
        return R.layout.layout_activity_video
    }

    override fun showError() {
        // Shows nothing if root_view is not in the layout.
        val rootView = findViewById<ConstraintLayout>(R.id.root_view) ?: return
        Snackbar.make(rootView, R.string.error_generic, Snackbar.LENGTH_LONG).show()
    }

    /**
     * Passes the current subscription flag, so the presenter decides with the state last reported
     * through showSubscribed or showUnsubscribed.
     */
    override fun startMeditation(meditation: Meditation) {
        (presenter as MeditationPresenter).openMeditation(meditation, subscribed)
    }

    override fun showMeditations(meditations: MutableList<Meditation>) {
        adapter?.updateItems(meditations)
    }

    override val firebaseAnalyticsScreenName: String get() {
        return "vivomeditacao:assinantes:configuracoes:meu-perfil:videos"
    }

    override fun onScreenStarted() {
        // A missing extra, a null intent or Origin.OTHER all map to Source.OTHER; for example,
        // createIntent(ctx, Origin.HOME_ICON) yields Source.HOME_ICON.
        val source = when (intent?.getSerializableExtra(EXTRA_ORIGIN) as? Origin) {
            Origin.HOME_CARD -> VideoScreenStartedEvent.Source.HOME_CARD
            Origin.HOME_ICON -> VideoScreenStartedEvent.Source.HOME_ICON
            Origin.EXPLORE_CARD -> VideoScreenStartedEvent.Source.EXPLORE_CARD
            else -> VideoScreenStartedEvent.Source.OTHER
        }

        VideoScreenStartedEvent(source).track()
    }

    override fun onSessionEnded(duration: Long) {
        // Same mapping as onScreenStarted, but to the session event's own Source type.
        val source = when (intent?.getSerializableExtra(EXTRA_ORIGIN) as? Origin) {
            Origin.HOME_CARD -> VideoSessionEvent.Source.HOME_CARD
            Origin.HOME_ICON -> VideoSessionEvent.Source.HOME_ICON
            Origin.EXPLORE_CARD -> VideoSessionEvent.Source.EXPLORE_CARD
            else -> VideoSessionEvent.Source.OTHER
        }
        // The duration is passed on unchanged.
        VideoSessionEvent(source, duration).track()
    }

    override fun showSubscribed() {
        subscribed = true
    }

    override fun showUnsubscribed() {
        subscribed = false
    }

    /**
     * Opens the player with an empty File instance and the VIDEOS content type.
     */
    override fun openPlayer(meditation: Meditation, objective: Objective?) {
        val intent = PlayerActivity.createIntent(
            this,
            meditation,
            File(),
            objective,
            MeditationPlaybackEvent.ContentType.VIDEOS,
            true
        )
        startActivity(intent)
    }

    override fun openBilling() {
        // The request code 935 is what onActivityResult matches to recognise this billing flow.
        startActivityForResult(BillingActivity.createSubscriptionIntent(this), 935)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a RESULT_OK return reloads the subscription; a cancelled or failed purchase leaves
        // the current state as it is.
        if (requestCode == 935 && resultCode == Activity.RESULT_OK) {
            (presenter as MeditationPresenter).loadSubscription()
        }
    }

    companion object {
        const val NO_ORIGIN = 0

        private const val EXTRA_ORIGIN = "EXTRA_ORIGIN"

        /**
         * The enum is stored as a Serializable extra and read back with getSerializableExtra in
         * both analytics hooks.
         */
        fun createIntent(context: Context, origin: Origin): Intent {
            return Intent(context, VideoActivity::class.java).putExtra(EXTRA_ORIGIN, origin)
        }
    }

    /**
     * Each value except OTHER matches one Source value in both video events.
     */
    enum class Origin {
        /**
         * Default case
         */
        OTHER,

        /**
         * Home videos card
         */
        HOME_CARD,

        /**
         * Home videos icon
         */
        HOME_ICON,

        /**
         * Explore videos card
         */
        EXPLORE_CARD
    }

}
