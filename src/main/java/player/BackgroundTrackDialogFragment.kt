/*
 * A bottom sheet for choosing a background track and setting a seek-bar value, acting as the view
 * for a BackgroundTracksPresenter. onActivityCreated builds an empty adapter and wires the clear
 * icon and seek bar, then asks the presenter to start fetching. The presenter calls back through
 * the BackgroundTrackView methods to fill, patch or reveal the list, forward choices to the
 * hosting PlayerActivity, or open billing. Row taps and seek-bar moves reach the presenter through
 * getPresenter. A successful billing result asks the activity to replay and then closes the sheet.
 */
package player

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.events.MeditationSettingsEvent
import app.presenter.background.BackgroundTracksPresenter
import app.logging.CrashlyticsLogger
import billing.BillingIntentFactory
import billing.createSubscriptionIntent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.drabeza.blockbuilder.analytics.adjust.base.FirebaseScreenEvent
import com.drabeza.blockbuilder.billing.flow.BillingActivity
import com.drabeza.blockbuilder.billing.flow.chooseGooglePlayPlan.view.DispatchingClickListener
import com.drabeza.meditation.vivo.R
import app.subscription.UserPreferences
import com.drabeza.meditation.vivo.domain.model.BackgroundTrack
import app.meditation.usecases.BackgroundTrackUseCase
import app.meditation.usecases.BackgroundTracksLoader
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import com.drabeza.meditation.vivo.presentation.player.view.PlayerActivity
import meditation.base.PresenterBottomSheet
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

class BackgroundTrackDialogFragment : PresenterBottomSheet<BasePresenter2>(), KodeinAware, BackgroundTrackView {

    /**
     * The injected fields below are resolved on first read through this child container, which
     * inherits the bindings of parentKodein.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
    }

    /**
     * Null until onActivityCreated runs with an attached activity; list callbacks that arrive
     * earlier are dropped by the safe calls.
     */
    private var adapter: BackgroundTrackAdapter? = null

    private val fetchBackgroundTracksUseCase: BackgroundTracksLoader by instance()
    private val backgroundTrackDownloadUseCase: BackgroundTrackUseCase by instance()
    private val preferencesRepository: UserPreferences by instance()

    override fun createPresenter(context: Context): BasePresenter2 {
        // The presenter gets this fragment as its view, so its callbacks land in the overrides
        // below.
        return BackgroundTracksPresenter(fetchBackgroundTracksUseCase, backgroundTrackDownloadUseCase, preferencesRepository, this, CrashlyticsLogger(FirebaseCrashlytics.getInstance()))
    }

    override fun setProgress(progress: Int) {
        // view is null before the layout exists or after it is destroyed, and the lookup then does
        // nothing; the other view lookups behave the same way.
        view?.findViewById<SeekBar>(R.id.seek_bar)?.progress = progress
    }

    override fun showTrackList() {
        view?.findViewById<RecyclerView>(R.id.track_list)?.visibility = View.VISIBLE
    }

    /**
     * Does nothing unless the host is a PlayerActivity; seekPlayer behaves the same way.
     */
    override fun playTrack(track: BackgroundTrack) {
        (activity as? PlayerActivity)?.onBackgroundTrackSelected(track)
    }

    override fun updateTrack(track: BackgroundTrack) {
        adapter?.updateTrack(track)
    }

    override fun openBilling() {
        val activity = activity ?: return
        // 935 is the request code that onActivityResult checks for. The intent is built inside
        // BillingIntentFactory's scope so that createSubscriptionIntent resolves.
        startActivityForResult(with(BillingIntentFactory) { BillingActivity.createSubscriptionIntent(activity) }, 935)
    }

    override fun seekPlayer(progress: Int) {
        (activity as? PlayerActivity)?.onDurationSelected(progress)
    }

    override fun setTracks(tracks: List<BackgroundTrack>) {
        // Hands the adapter a copy, so the adapter's in-place updateTrack writes never touch the
        // presenter's list.
        adapter?.setTracks(tracks.toMutableList())
    }

    override fun hideLoading() {
        view?.findViewById<LinearLayout>(R.id.loading_group)?.visibility = View.GONE
    }

    override fun getLayoutResId(): Int = R.layout.background_track_dialog_fragment

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.let { context ->
            val subscriber = arguments?.getBoolean("EXTRA_IS_SUBSCRIBER") ?: false
            view?.findViewById<RecyclerView>(R.id.track_list)?.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // Starts empty; rows appear only once the presenter calls setTracks.
            adapter = BackgroundTrackAdapter(arrayListOf(), subscriber, BackgroundTrackListener())
            view?.findViewById<RecyclerView>(R.id.track_list)?.adapter = adapter
        }
        view?.findViewById<ImageView>(R.id.clear_icon)?.setOnClickListener(DispatchingClickListener(this))
        view?.findViewById<SeekBar>(R.id.seek_bar)?.setOnSeekBarChangeListener(PlayerSeekBarListener(this))
        // Fetching starts last, after the adapter and listeners are attached, so the presenter's
        // first callbacks have views to reach. A missing subscriber argument counts as
        // non-subscriber.
        getPresenter(this)?.startFetching(arguments?.getBoolean("EXTRA_IS_SUBSCRIBER") ?: false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the billing request returning RESULT_OK triggers a replay and dismissal; any other
        // result leaves the sheet open.
        if (requestCode == 935 && resultCode == Activity.RESULT_OK) {
            (activity as PlayerActivity?)?.onReplayRequested()
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // Sizes and expands the sheet each time the dialog is shown.
        dialog.setOnShowListener(BottomSheetShowListener(this))
        return dialog
    }

    override fun onStart() {
        super.onStart()
        FirebaseScreenEvent("vivomeditacao:opcoes-som-de-fundo").track()
    }

    override fun showError() {
        // Without an activity there is no context for the toast, so the error is dropped.
        Toast.makeText(activity ?: return, R.string.not_found_message, Toast.LENGTH_LONG).show()
    }

    /**
     * Logs an analytics event with the track's display title, then forwards the track to the
     * presenter. The event is skipped when there is no context, but the presenter call still runs.
     */
    private inner class BackgroundTrackListener : BackgroundTrackSelectionListener {
        override fun onTrackSelected(track: BackgroundTrack) {
            context?.let { context ->
                MeditationSettingsEvent(context.getString(track.type.textResource), 0).track()
            }
            getPresenter(this@BackgroundTrackDialogFragment)?.onTrackClicked(track)
        }
    }

    companion object {

        /**
         * Yields null when the fragment has no presenter.
         */
        fun getPresenter(fragment: BackgroundTrackDialogFragment) = fragment.presenter as BackgroundTracksPresenter?
    }
}
