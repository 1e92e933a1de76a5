/*
 * Shows the post-meditation rating dialog and builds a RatingPresenter from user preferences, the
 * app content state use case and a display-mode use case resolved from the fragment's own Kodein
 * container. Submit, pause, stop and rating-bar events go to that presenter cast as
 * MeditationPlayerPresenter. The HomeView callbacks update the screen in return: they show or
 * remove the share container, re-enable submit, show an error snackbar, open the paywall, the
 * subscription flow or the store listing, and finish the host activity.
 */
package app.meditation.finished

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.AppContextHolder
import app.di.AppComponentFactory
import app.meditation.usecases.FetchPostMeditationDisplayModeUseCase
import billing.BillingIntentFactory
import com.google.android.material.snackbar.Snackbar
import com.drabeza.blockbuilder.billing.flow.BillingActivity
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.domain.model.Meditation
import com.drabeza.meditation.vivo.domain.model.Objective
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import com.drabeza.meditation.vivo.presentation.player.view.PlayerActivity
import meditation.MeditationView
import meditation.feedback.RatingPresenter
import meditation.ui.HomeView
import meditation.ui.MeditationPlayerPresenter
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

class RatingDialogFragment : BlurredDialogFragment<BasePresenter2>(),
        HomeView, KodeinAware {

    override val analyticsScreenName: String = "meditation_rating"

    // Extends the parent container so dependencies can be resolved from this dialog.
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
    }

    override fun getLayoutResId() = R.layout.fragment_meditation_rating

    override fun createPresenter(context: Context): BasePresenter2 {
        // The delegated local is resolved from this fragment's kodein when first read, here as the
        // constructor argument, and that read is what first builds the lazy container.
        val fetchPostMeditationScreenSubscriptionDisplayModeUseCase: FetchPostMeditationDisplayModeUseCase by instance()
        return RatingPresenter(
                view = this,
                preferencesRepository = AppContextHolder.getUserPreferences(),
                fetchAppContentStateUseCase = AppComponentFactory.appContentStateUseCase(),
                fetchPostMeditationScreenSubscriptionDisplayModeUseCase = fetchPostMeditationScreenSubscriptionDisplayModeUseCase
        )
    }

    override fun getContentContainer(): ViewGroup? = view?.findViewById(R.id.meditation_rating_container)

    override fun getRootContainer(): ViewGroup? = activity?.findViewById<ConstraintLayout>(R.id.home_content)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

        // startMeditation runs only when both the OBJECTIVE and MEDITATION arguments are present;
        // if either is missing, nothing is started.
        val objective = arguments?.getSerializable("OBJECTIVE") as Objective?
        if (objective != null) {
            val meditation = arguments?.getSerializable("MEDITATION") as Meditation?
            if (meditation != null) {
                (presenter as MeditationPlayerPresenter?)?.startMeditation(objective = objective, meditation = meditation)
            }
        }

        // isInitialization carries the submit button's enabled state at click time, which
        // navigateBack sets to true.
        view?.findViewById<Button>(R.id.meditation_player_content_submit_button)?.setOnClickListener {
            // RatingBar values are floats truncated by toInt, so 3.5 stars sends 3; with no rating
            // bar found the value is 0.
            val rate = view?.findViewById<RatingBar>(R.id.meditation_rating_bar)
                    ?.rating?.toInt() ?: 0
            (presenter as MeditationPlayerPresenter?)?.updateState(
                    current = rate,
                    isInitialization = view?.findViewById<Button>(R.id.meditation_player_content_submit_button)?.isEnabled
                            ?: false
            )
        }

        view?.findViewById<ImageView>(R.id.meditation_player_content_pause_action)?.setOnClickListener {
            (presenter as MeditationPlayerPresenter?)?.pause()
        }

        // Every rating change is forwarded as the raw float to setVolume, apart from the truncated
        // value sent on submit.
        view?.findViewById<RatingBar>(R.id.meditation_rating_bar)
                ?.onRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { _, rating, _ ->
            (presenter as MeditationPlayerPresenter?)?.setVolume(rating)
        }

        view?.findViewById<Button>(R.id.meditation_player_content_stop_button)
                ?.setOnClickListener {
                    (presenter as MeditationPlayerPresenter?)?.stop()
                }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only request code 4922, the one dismiss2 uses, resumes the presenter, and it does so
        // whatever the result code; other codes are ignored.
        when (requestCode) {
            4922 -> {
                (presenter as MeditationPlayerPresenter?)?.resume()
            }
        }
    }

    override fun openStore() {
        view?.let { view ->
            Snackbar.make(view, R.string.error_message, Snackbar.LENGTH_LONG)
                    .show()
        }
    }

    /**
     * Launches the subscription flow for a result so that its return reaches onActivityResult;
     * nothing happens while the fragment is detached.
     */
    override fun dismiss2() {
        activity?.let { activity ->
            startActivityForResult(
                    BillingIntentFactory.createSubscriptionIntent(
                            BillingActivity.Companion,
                            activity
                    ), 4922
            )
        }
    }

    override fun showPremium() {
        // The host is read before dismiss() so the reference is still held when showPaywall is
        // called afterwards.
        val activity = activity as MeditationView?
        dismiss()
        activity?.showPaywall()
    }

    override fun showRating() {
        // Once removed, the share container is no longer found, so later calls return early here
        // and showShareDialog has nothing left to show.
        val shareView = view?.findViewById<FrameLayout>(R.id.meditation_rating_share_container)
                ?: return

        val container = view?.findViewById<ConstraintLayout>(R.id.meditation_rating_container)
        container?.removeView(shareView)
    }

    override fun showPlayer() {
        val playerActivity = activity as PlayerActivity?

        val packageName = "com.example.app"

        val uri = Uri.parse("market://details?id=" + packageName)
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        goToMarket.flags = Intent.FLAG_ACTIVITY_NEW_TASK

        activity?.let { activity ->
            val list = activity.packageManager?.queryIntentActivities(
                    goToMarket, 0)

            if (list != null && list.isNotEmpty()) {
                startActivity(goToMarket)
            } else {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data =
                        Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                startActivity(intent)
            }
        }

        // The host captured as PlayerActivity is finished after either store intent is started.
        playerActivity?.finish()
    }

    override fun showShareDialog() {
        view?.findViewById<FrameLayout>(R.id.meditation_rating_share_container)
                ?.visibility = View.VISIBLE
    }

    override fun navigateBack() {
        view?.findViewById<Button>(R.id.meditation_player_content_submit_button)?.isEnabled = true
    }

    override fun showSuccess() {
        (activity as PlayerActivity?)?.finish()
    }

    companion object
}
