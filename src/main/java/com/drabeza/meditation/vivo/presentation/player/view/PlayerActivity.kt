/*
 * Hosts playback of one meditation, picking either a video player fragment or an audio player
 * fragment, and serves as the view that MeditationPlayerPresenter drives through the
 * MeditationView callbacks. Intents from createIntent carry the meditation, file, objective,
 * screen name and a video-event flag. onCreate reads the unguided flag and asks the presenter to
 * load. initialize reads the remaining extras, applies the sound type and either shows content or
 * finishes. Presenter callbacks swap panes, run animations and open the finished, rating,
 * feedback, share and track-selection dialogs. Before closing, finish() reports completion for
 * audio and builds a VideoPlayEvent from the player position for video.
 */
package com.drabeza.meditation.vivo.presentation.player.view

import analytics.adjust.TokenAdjustEvent
import analytics.screen.ScreenEvent
import analytics.sound.SoundTypeEvent
import animations.PlayerButtonEndAction
import animations.PlayerButtonStartAction
import app.analytics.events.FavoriteEvent
import app.analytics.events.MeditationSettingsEvent
import app.analytics.events.SubscriptionOptionsEvent
import app.analytics.events2.ShareMeditationEvent
import app.analytics.events2.VideoPlayEvent
import app.meditation.finished.FeedbackDialogFragment
import app.meditation.finished.FinishedMeditationDialogFragment
import app.meditation.finished.RatingDialogFragment
import app.player.errors.PlayerErrorListener
import app.settings.DontShowAgainDialog
import app.share2.ShareOptionsDialog
import meditation.MeditationView
import meditation.base.PresenterActivity
import com.google.android.exoplayer2.Player
import billing.BillingIntentFactory
import billing.createSubscriptionIntent
import org.kodein.di.AnyKodeinContext
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.KodeinContext
import org.kodein.di.KodeinTrigger
import org.kodein.di.generic.instance
import player.BackgroundTrackDialogFragment
import app.core.AppContextHolder
import logging.logTag
import video.player.VideoPlayerFragment
import com.drabeza.blockbuilder.analytics.adjust.base.FirebaseScreenEvent
import com.drabeza.blockbuilder.audioplayer.AudioContentSpec
import com.drabeza.blockbuilder.auth.domain.entities.AuthPlatform
import com.drabeza.blockbuilder.auth.provideAuthModule
import com.drabeza.blockbuilder.billing.domain.entities.IsAnySubscriptionActiveResponse
import com.drabeza.blockbuilder.billing.flow.BillingActivity
import com.drabeza.blockbuilder.billing.flow.chooseGooglePlayPlan.view.DispatchingClickListener
import com.drabeza.blockbuilder.billing.provideBillingModule
import com.drabeza.blockbuilder.core.extensions.lowercaseReplaceSpacesWithDash
import com.drabeza.blockbuilder.videoplayer.VideoContentSpec
import com.drabeza.blockbuilder.videoplayer.model.VideoAnalyticsParameters
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.domain.model.BackgroundTrack
import com.drabeza.meditation.vivo.domain.model.File
import com.drabeza.meditation.vivo.domain.model.Meditation
import com.drabeza.meditation.vivo.domain.model.Objective
import com.drabeza.meditation.vivo.domain.model.Statistics
import com.drabeza.meditation.vivo.domain.model.type.MeditationSoundType
import app.analytics.base.MeditationPlaybackEvent
import com.drabeza.meditation.vivo.presentation.base.model.ObjectiveStyle
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import app.presenter.background.MeditationPlayerPresenter
import com.drabeza.meditation.vivo.presentation.player.view.audioPlayer.AudioPlayerFragment
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.exoplayer2.ui.PlayerView
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * Implements the view callbacks the presenter calls, the error listener the players call, and the
 * finished dialog's dismiss hook. Every view lookup here uses a safe call, so a view missing from
 * the layout turns that step into a no-op.
 */
class PlayerActivity : PresenterActivity(), PlayerErrorListener, MeditationView,
    DontShowAgainDialog.DontShowAgainHost, KodeinAware, FinishedMeditationDialogFragment.DismissListener {

    /**
     * Builds launch intents and holds the click handlers wired up in onCreate. Each handler takes
     * the activity as a parameter and casts its presenter, so it only works while that presenter
     * is a MeditationPlayerPresenter.
     */
    companion object IntentFactory {

        /**
         * The extra keys written here must match the ones read by initialize, onStart,
         * showFinishedMeditationDialog and showVideoPlayer. EXTRA_IS_UNGUIDED_MEDITATION is never
         * put here, so an intent from this factory always opens the guided flow.
         */
        fun createIntent(
            context: Context,
            meditation: Meditation,
            file: File,
            objective: Objective?,
            screenName: MeditationPlaybackEvent.ContentType,
            playVideoEvent: Boolean = false
        ): Intent {
            val intent = Intent(context, PlayerActivity::class.java)
            intent.putExtra("EXTRA_MEDITATION", meditation)
            intent.putExtra("EXTRA_FILE", file)
            intent.putExtra("EXTRA_SCREEN_NAME", screenName)
            intent.putExtra("EXTRA_OBJECTIVE", objective)
            intent.putExtra("EXTRA_TRACK_PLAY_VIDEO_EVENT", playVideoEvent)
            return intent
        }

        /**
         * Wired to the menu arrow. The FavoriteEvent is tracked only when all three names are
         * non-null, but the presenter's toggleFavorite runs either way.
         */
        @JvmStatic
        fun onReplayClick(objectiveName: String?, collectionName: String?, meditationName: String?, playerActivity: PlayerActivity, view: View) {
            if (objectiveName != null && collectionName != null && meditationName != null) {
                FavoriteEvent(objectiveName, collectionName, meditationName).track()
            }

            (playerActivity.presenter as MeditationPlayerPresenter).toggleFavorite()
        }

        /**
         * Wired to the menu container. The settings event needs all three names, while
         * updateFullAccessUi always runs.
         */
        @JvmStatic
        fun onPlayClick(objectiveName: String?, collectionName: String?, meditationName: String?, playerActivity: PlayerActivity, view: View) {
            if (objectiveName != null && collectionName != null && meditationName != null) {
                MeditationSettingsEvent(objectiveName, collectionName, meditationName).track()
            }

            (playerActivity.presenter as MeditationPlayerPresenter).updateFullAccessUi()
        }

        /**
         * Wired to the replay button. The TokenAdjustEvent is tracked unconditionally and the
         * subscription event only with all three names; onPlayerStarted is then called in every
         * case.
         */
        @JvmStatic
        fun onSkipClick(objectiveName: String?, collectionName: String?, meditationName: String?, playerActivity: PlayerActivity, view: View) {
            TokenAdjustEvent(4).track()
            if (objectiveName != null && collectionName != null && meditationName != null) {
                SubscriptionOptionsEvent(objectiveName, collectionName, meditationName).track()
            }

            (playerActivity.presenter as MeditationPlayerPresenter).onPlayerStarted()
        }

    }

    /**
     * Depends on isUnguided, which onCreate sets from the intent. Before that the field is false,
     * so the guided value is returned.
     */
    override val analyticsScreenName: String get() {
        return if (isUnguided) {
            MeditationPlaybackEvent.ContentType.UNGUIDED_MEDITATION.value
        } else {
            MeditationPlaybackEvent.ContentType.MEDITATION.value
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_player

    override val kodeinContext: KodeinContext<*>
        get() = AnyKodeinContext

    /**
     * With no trigger, Kodein resolves each binding when it is first accessed.
     */
    override val kodeinTrigger: KodeinTrigger?
        get() = null

    /**
     * Last type pushed through setSoundType. showAudioPlayer asserts it non-null, and finish skips
     * video tracking while it is null.
     */
    private var soundType: MeditationSoundType? = null
    /**
     * Set by showAudioPlayer and left null for video, so every audio call made through it does
     * nothing on the video path.
     */
    private var audioPlayerFragment: AudioPlayerFragment? = null
    /**
     * Set by showVideoPlayer; finish looks up the player view inside this fragment to work out the
     * watched time.
     */
    private var videoFragment: VideoPlayerFragment? = null

    /**
     * These fields are filled from intent extras in initialize. showContent and finish assert some
     * of them non-null, so those methods must run after initialize has set them.
     */
    private var objective: Objective? = null
    private var meditation: Meditation? = null
    private var file: File? = null
    private var screenName: MeditationPlaybackEvent.ContentType? = null

    /**
     * Set in onCreate and read by initialize, the dialogs, analytics and onPlaybackError.
     */
    private var isUnguided = false
    /**
     * Guard for startAudioPlayback. It is never reset, so completion is tracked at most once per
     * activity instance.
     */
    private var audioStarted: Boolean = false
    /**
     * Resolved from the kodein container below and returned by createPresenter; the rest of the
     * class reaches it through the cast presenter property.
     */
    private val playerPresenter: MeditationPlayerPresenter by instance()

    /**
     * Built lazily on first use. It extends the parent container and adds a module whose
     * definitions receive this activity.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(Kodein.Module("playerModule", init = PlayerModuleDefinition(this@PlayerActivity)))
    }

    override fun hideMenu() {
        findViewById<ImageView>(R.id.player_menu_arrow)?.setImageResource(R.drawable.chevron_down)
    }

    /**
     * A null meditation, a null url or a blank url all count as audio content.
     */
    private fun hasVideoUrl(): Boolean {
        return meditation?.videoUrl?.isNotBlank() ?: false
    }

    /**
     * Shows the audio pane, hides the video pane and replaces the content container with a new
     * AudioPlayerFragment. Null url and title become empty strings. soundType must already be set,
     * because it is asserted non-null.
     */
    private fun showAudioPlayer(audioUrl: String?, collectionTitle: String?, isUnguided: Boolean) {
        findViewById<ConstraintLayout>(R.id.player_video)?.visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.player_audio)?.visibility = View.VISIBLE

        val contentSpec = AudioContentSpec.EncryptedContentSpec(
            audioUrl.orEmpty(),
            "",
            collectionTitle.orEmpty()
        )
        // The names fall back to empty strings when objective or meditation is missing, as happens
        // on the showError path.
        val bundle = Bundle()
        bundle.putSerializable("CONTENT_SPEC", contentSpec)
        bundle.putSerializable("MEDITATION_SOUND_TYPE", soundType!!)
        bundle.putBoolean("IS_UNGUIDED_MEDITATION", isUnguided)
        bundle.putString("OBJECTIVE_NAME", objective?.name.orEmpty())
        bundle.putString("COLLECTION_NAME", meditation?.collectionTitle.orEmpty())
        bundle.putString("MEDITATION_NAME", meditation?.name.orEmpty())
        val fragment = AudioPlayerFragment()
        fragment.arguments = bundle

        // Kept so that later pause, resume, sound-type and finish calls reach the current
        // fragment.
        audioPlayerFragment = fragment
        replaceFragment(fragment, R.id.player_audio_content, null)
    }

    /**
     * Shrinks the menu arrow to zero scale over 150 ms. The animator starts on its own, and the
     * end action built with this activity and 0 runs once the animation completes.
     */
    override fun refreshContent() {
        findViewById<ImageView>(R.id.player_menu_arrow)?.animate()
            ?.setDuration(150)
            ?.setInterpolator(AccelerateDecelerateInterpolator())
            ?.scaleX(0f)
            ?.scaleY(0f)
            ?.withStartAction(PlayerButtonStartAction)
            ?.withEndAction(PlayerButtonEndAction(this, 0))
    }

    /**
     * Video is chosen whenever hasVideoUrl is true. A non-empty local filePath plays the file;
     * otherwise the meditation url streams with isStream set to true. Audio needs objective, file
     * and meditation to be non-null, and initialize only reaches this branch after checking
     * objective.
     */
    private fun showContent() {
        if (hasVideoUrl()) {
            if (file!!.filePath != "") {
                showVideoPlayer(file!!.filePath, false)
            } else {
                showVideoPlayer(meditation!!.videoUrl, true)
            }
        } else {
            // The objective style's theme and status bar color are applied before the audio
            // fragment is added.
            val style = ObjectiveStyle.fromId(objective!!.id, this)
            updateTimer(style.color, style.theme)
            showAudioPlayer(file!!.filePath, meditation!!.collectionTitle, false)
        }
    }

    override fun showEmpty() {

    }

    override fun showIntro() {
        findViewById<TextView>(R.id.player_menu_text)?.visibility = View.GONE
    }

    override fun showMenu() {
        findViewById<TextView>(R.id.player_menu_text)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.player_menu_text)?.setText(R.string.replay)
    }

    /**
     * Hides the audio pane, forces full screen and adds a video fragment built from the given
     * path. Orientation is then handed to the sensor so the video can rotate.
     */
    private fun showVideoPlayer(filePath: String?, isStream: Boolean) {
        findViewById<ConstraintLayout>(R.id.player_audio)?.visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.player_video)?.visibility = View.VISIBLE

        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        val contentSpec = VideoContentSpec.EncryptedContentSpec(
            filePath.orEmpty(), true, ""
        )
        val analytics = VideoAnalyticsParameters(isStream, HashMap<String, String>())
        // A missing intent or a missing extra both mean false.
        val playVideoEventFlag = intent?.getBooleanExtra("EXTRA_TRACK_PLAY_VIDEO_EVENT", false) ?: false

        videoFragment =
            VideoPlayerFragment.newInstance("", contentSpec, analytics, false, false, playVideoEventFlag)
        replaceFragment(videoFragment!!, R.id.video_player_content, null)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
    }

    /**
     * Maps the chosen type to an analytics value and tracks it on every call, even when the type
     * has not changed. The presenter and audio fragment are updated only when the type differs
     * from the stored field, which setSoundType maintains. A null type throws at the assertion.
     * For example, NATURE tracks NATURE, and any enum value not listed tracks MUSIC.
     */
    private fun applySoundType(soundType: MeditationSoundType?) {
        val screenComponent =
            if (isUnguided) MeditationPlaybackEvent.ContentType.UNGUIDED_MEDITATION else MeditationPlaybackEvent.ContentType.MEDITATION
        val soundTypeComponent = when (soundType!!) {
            MeditationSoundType.NO_SOUND -> SoundTypeEvent.SoundType.DISABLED
            MeditationSoundType.OM -> SoundTypeEvent.SoundType.OM
            MeditationSoundType.NATURE -> SoundTypeEvent.SoundType.NATURE
            MeditationSoundType.RAIN -> SoundTypeEvent.SoundType.RAIN
            else -> SoundTypeEvent.SoundType.MUSIC
        }

        SoundTypeEvent(soundTypeComponent, screenComponent).track()
        if (this.soundType != soundType) {
            (presenter as MeditationPlayerPresenter).setSoundType(soundType)
            audioPlayerFragment?.setSoundType(soundType)
        }
    }

    // Runs only once per screen, even when reached from both the finished dialog and finish()
    private fun startAudioPlayback() {
        // Does not start playback. It asks the audio fragment to track a completed meditation with
        // the current objective, meditation, file and sound type. The flag is set even when no
        // audio fragment exists, so a later call does nothing.
        if (!audioStarted) {
            audioPlayerFragment?.trackMeditationCompleted(
                objective,
                meditation,
                file,
                soundType
            )
            audioStarted = true
        }
    }

    /**
     * Returns at once for video content. Otherwise completion is tracked first, and then a
     * finished dialog is added. Unguided sessions pass only the unguided flag. Guided sessions
     * need a meditation, or the method returns without a dialog, and pass the objective id, the
     * meditation and the objective name.
     */
    private fun showFinishedMeditationDialog() {

        if (hasVideoUrl()) return
        startAudioPlayback()
        val bundle: Bundle
        val dialog: FinishedMeditationDialogFragment

        // The name comes from the intent extra rather than the field; a missing extra or one that
        // is not an Objective gives an empty name.
        val objective = intent?.getSerializableExtra("EXTRA_OBJECTIVE")
        val objectiveName = if (objective is Objective) objective.name.orEmpty() else ""

        if (isUnguided) {
            bundle = Bundle()
            bundle.putBoolean("IS_UNGUIDED_MEDITATION", true)
            dialog = FinishedMeditationDialogFragment()
            dialog.arguments = bundle
        } else {
            val meditation = meditation ?: return
            val objectiveId = this.objective?.id ?: ""
            bundle = Bundle()
            bundle.putString("OBJECTIVE_ID", objectiveId)
            bundle.putSerializable("MEDITATION", meditation)
            bundle.putString("OBJECTIVE_NAME", objectiveName)
            dialog = FinishedMeditationDialogFragment()
            dialog.arguments = bundle
        }

        // commitAllowingStateLoss lets this run after onSaveInstanceState without throwing. The
        // cost is that the dialog can be dropped when state is restored.
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(
            android.R.anim.fade_in,
            android.R.anim.fade_out,
            android.R.anim.fade_in,
            android.R.anim.fade_out
        )
        transaction.add(dialog, "FINISHED_MEDITATION_DIALOG_FLAG")
        transaction.commitAllowingStateLoss()
    }

    /**
     * Needs both objective and meditation. If either is null, no dialog appears and nothing is
     * reported to the presenter.
     */
    private fun showRatingDialog() {
        val objective = objective
        val sourceMeditation = meditation
        if (objective == null || sourceMeditation == null) return

        val bundle = Bundle()
        bundle.putSerializable("OBJECTIVE", objective)
        bundle.putSerializable("MEDITATION", sourceMeditation)

        val dialog = RatingDialogFragment()
        dialog.arguments = bundle
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(
            android.R.anim.fade_in,
            android.R.anim.fade_out,
            android.R.anim.fade_in,
            android.R.anim.fade_out
        )
        transaction.add(dialog, "RATING_DIALOG_FLAG")
        transaction.commitAllowingStateLoss()
    }

    /**
     * The presenter calls hideLoading to bring up the rating dialog. Any exception while building
     * or committing it goes back to the presenter instead of propagating.
     */
    override fun hideLoading() {
        try {
            showRatingDialog()
        } catch (e: Exception) {
            (presenter as MeditationPlayerPresenter).onErrorDisplayingFinishedRatingDialog(e)
        }
    }

    /**
     * Called when the finished dialog closes; the presenter then refreshes the favorite state.
     */
    override fun onDismissed() {
        (presenter as MeditationPlayerPresenter).refreshFavoriteState()
    }

    /**
     * Falls back to the unguided audio setup with an empty url and the unguided title. This still
     * requires soundType to be set.
     */
    override fun showError() {
        showAudioPlayer("", getString(R.string.unguided_meditation_title), true)
    }

    /**
     * Shows the feedback dialog; failures go to the presenter's feedback error handler.
     */
    override fun showPaywall() {
        try {
            val dialog = FeedbackDialogFragment()

            val transaction = supportFragmentManager.beginTransaction()
            transaction.setCustomAnimations(
                android.R.anim.fade_in,
                android.R.anim.fade_out,
                android.R.anim.fade_in,
                android.R.anim.fade_out
            )
            transaction.add(dialog, "FEEDBACK_DIALOG_FLAG")
            transaction.commitAllowingStateLoss()
        } catch (e: Exception) {
            (presenter as MeditationPlayerPresenter).onErrorDisplayingFeedbackRatingDialog(e)
        }
    }

    override fun hidePaywall() {
        findViewById<ImageView>(R.id.player_menu_arrow)?.setImageResource(R.drawable.playerbutton_session_skip)
    }

    /**
     * Pauses audio only. On the video path audioPlayerFragment is null, so nothing happens.
     */
    override fun onFaqRequested() {
        audioPlayerFragment?.pausePlayer()
    }

    override fun showRating() {
        findViewById<TextView>(R.id.player_title)?.text = getString(R.string.unguided_meditation_title)
    }

    /**
     * Runs the same shrink animation as refreshContent, but with end-action argument 1, and then
     * shows a short toast.
     */
    override fun showCompleted() {
        findViewById<ImageView>(R.id.player_menu_arrow)?.animate()
            ?.setDuration(150)
            ?.setInterpolator(AccelerateDecelerateInterpolator())
            ?.scaleX(0f)
            ?.scaleY(0f)
            ?.withStartAction(PlayerButtonStartAction)
            ?.withEndAction(PlayerButtonEndAction(this, 1))

        Toast.makeText(this, R.string.session_updated, Toast.LENGTH_SHORT).show()
    }

    override fun showStatistics(statistics: Statistics, color: Int) {
        showSessionSummary(statistics, getString(R.string.unguided_meditation_title), color)
    }

    /**
     * Time values are divided by 60 using integer division, and a dash stands in for small or zero
     * values. For example, timeMeditating 150 shows 2 and 59 shows a dash; meditationsCount 0
     * shows a dash; meditationsMeanTime 90 shows 1. color is a resource id resolved through
     * ContextCompat.
     */
    override fun showSessionSummary(statistics: Statistics, meditationTitle: String, color: Int) {
        findViewById<TextView>(R.id.player_session_summary_header)?.setText(R.string.daily_session_summary_header)
        findViewById<TextView>(R.id.player_card_collection)?.text = meditationTitle
        findViewById<View>(R.id.player_card_background)?.setBackgroundColor(
            ContextCompat.getColor(this, color)
        )
        findViewById<TextView>(R.id.player_sessions_minutes)?.text = if (statistics.timeMeditating < 60) "-" else {
            (statistics.timeMeditating / 60).toString()
        }
        findViewById<TextView>(R.id.player_sessions_count)?.text = if (statistics.meditationsCount > 0) statistics.meditationsCount.toString() else {
            "-"
        }
        findViewById<TextView>(R.id.player_sessions_average_minutes)?.text = if (statistics.meditationsMeanTime >= 60) (statistics.meditationsMeanTime / 60).toString() else {
            "-"
        }
    }

    /**
     * The objective name for the share dialog comes from the intent extra and is empty when
     * absent. The dialog is shown under the tag that logTag returns for the companion.
     */
    override fun showMessage(meditationId: String, meditationName: String) {
        val objective = intent?.getSerializableExtra("EXTRA_OBJECTIVE") as? Objective
        val companion = ShareOptionsDialog
        val dialog = companion.newInstance(
            meditationId,
            meditationName,
            false,
            ShareMeditationEvent.ShareOrigin.PLAYER,
            objective?.name.orEmpty()
        )
        dialog.show(
            supportFragmentManager,
            companion.logTag()
        )
    }

    /**
     * Applies the theme. On API 21 and above it then colors the status bar from the color resource
     * and clears every system UI visibility flag by setting the value to 0.
     */
    override fun updateTimer(color: Int, theme: Int) {
        setTheme(theme)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = resources.getColor(color)
            val decorView = window.decorView
            decorView.systemUiVisibility = 0
        }
    }

    override fun dismissDialog() {
        findViewById<ImageView>(R.id.player_menu_arrow)?.visibility = View.VISIBLE
    }

    /**
     * Resumes audio; does nothing on the video path.
     */
    override fun hideEmpty() {
        audioPlayerFragment?.resumePlayback()
    }

    /**
     * The presenter's hideProgress opens the finished-meditation dialog; its errors go to the
     * matching presenter handler.
     */
    override fun hideProgress() {
        try {
            showFinishedMeditationDialog()
        } catch (e: Exception) {
            (presenter as MeditationPlayerPresenter).onErrorDisplayingFinishedMeditationDialog(e)
        }
    }

    /**
     * Opens the subscription screen for a result. The same request code is matched in
     * onActivityResult.
     */
    override fun showProgress() = startActivityForResult(
        with(BillingIntentFactory) { BillingActivity.createSubscriptionIntent(this@PlayerActivity) },
        8334
    )

    /**
     * Opens the background track picker and tells it whether the user is a subscriber.
     */
    override fun setMuted(isSubscriber: Boolean) {
        val dialog = BackgroundTrackDialogFragment()
        val arguments = Bundle()
        arguments.putBoolean("EXTRA_IS_SUBSCRIBER", isSubscriber)
        dialog.arguments = arguments
        if (!dialog.isAdded) {
            dialog.show(supportFragmentManager, "TRACK_SELECTION_DIALOG_TAG")
        }
    }

    /**
     * Sets the audio pane background to the given drawable and shows the volume indicator.
     */
    override fun setVolume(drawableId: Int) {
        findViewById<ConstraintLayout>(R.id.player_audio)?.background = ContextCompat.getDrawable(
            this@PlayerActivity,
            drawableId
        )
        findViewById<ImageView>(R.id.player_volume_indicator)?.visibility = View.VISIBLE
    }

    /**
     * Stores the type that applySoundType compares against and shows its text on the menu label.
     */
    override fun setSoundType(soundType: MeditationSoundType) {
        this.soundType = soundType
        findViewById<TextView>(R.id.player_menu_text)?.setText(soundType.textResource)
    }

    override fun createPresenter(context: Context): BasePresenter2 = playerPresenter

    /**
     * Every selection goes through applySoundType, so it is tracked even when the same type is
     * picked again.
     */
    fun onBackgroundTrackSelected(track: BackgroundTrack) {
        applySoundType(track.type)
    }

    /**
     * The selected value is passed unchanged to the presenter's setBackgroundVolume.
     */
    fun onDurationSelected(duration: Int) {
        (presenter as MeditationPlayerPresenter).setBackgroundVolume(duration)
    }

    fun onReplayRequested() {
        (presenter as MeditationPlayerPresenter).fetchAppContentState()
    }

    /**
     * Tracks the player screen and shows the don't-show-again dialog with its display flag set.
     * The dialog is shown on every call, tagged with the class's simple name.
     */
    public override fun onScreenStarted() {
        ScreenEvent(ScreenEvent.Screen.PLAYER).track()
        val dialogFragment = DontShowAgainDialog()
        val arguments = Bundle()
        arguments.putBoolean("DISPLAY_DONT_WANNA_SEE_ANYMORE", true)
        dialogFragment.arguments = arguments
        dialogFragment.show(supportFragmentManager, DontShowAgainDialog::class.java.simpleName)
    }

    public override fun onSessionEnded(duration: Long) {
        findViewById<TextView>(R.id.player_menu_text)?.visibility = View.VISIBLE
    }

    /**
     * The sound type is applied before any content is shown. Unguided sessions stop after giving
     * the presenter the unguided id and title. Guided sessions need both the meditation and file
     * extras, and audio content also needs an objective. If any requirement is missing, the
     * activity finishes.
     */
    override fun initialize() {
        applySoundType((presenter as MeditationPlayerPresenter).getSelectedSoundType())
        if (intent.hasExtra("EXTRA_SCREEN_NAME")) {
            // This cast is unchecked, so it throws if the extra is present but is not a
            // ContentType.
            screenName = intent.getSerializableExtra("EXTRA_SCREEN_NAME") as MeditationPlaybackEvent.ContentType
        }
        if (isUnguided) {
            (presenter as MeditationPlayerPresenter).setMeditation(
                getString(R.string.unguided_meditation_id),
                getString(R.string.unguided_meditation_title)
            )
            return
        }
        if (intent.hasExtra("EXTRA_MEDITATION") && intent.hasExtra("EXTRA_FILE")) {
            meditation = intent.getSerializableExtra("EXTRA_MEDITATION") as Meditation
            file = intent.getSerializableExtra("EXTRA_FILE") as File
            findViewById<TextView>(R.id.player_title)?.text = meditation!!.name
            objective = intent.getSerializableExtra("EXTRA_OBJECTIVE") as? Objective
            // Video needs no objective and is shown directly. Audio styles its pane from the
            // objective, and the activity finishes when no objective exists.
            if (hasVideoUrl()) {
                showContent()
            } else {
                val objective = objective
                if (objective != null) {
                    findViewById<ConstraintLayout>(R.id.player_audio)?.background = ContextCompat.getDrawable(
                        this,
                        ObjectiveStyle.fromId(objective.id, this).playerBackground
                    )
                    findViewById<TextView>(R.id.player_objective_name)?.text = objective.name
                    findViewById<ImageView>(R.id.player_volume_indicator)?.visibility = View.VISIBLE
                    showContent()
                } else {
                    finish()
                }
            }
        } else {
            finish()
        }
    }

    /**
     * On the audio path, the playback service is stopped and completion is tracked through the
     * once-only guard. On the video path, watched time is reported and the presenter records time
     * from the player, but only when objective, meditation, sound type and player are all present.
     * file and screenName are asserted, so initialize must have set both.
     */
    override fun finish() {
        audioPlayerFragment?.let {
            it.stopService()
            startAudioPlayback()
        }
        videoFragment?.view?.findViewById<PlayerView>(R.id.player_view)?.let { playerView ->
            val player = playerView.player
            val payloadObjective = objective
            val payloadMeditation = meditation
            val soundType = soundType
            if ((payloadObjective != null) && (payloadMeditation != null) && (soundType != null) && player != null) {
                val file = file!!
                val screenName = screenName!!
                // Positions are converted from milliseconds to whole seconds, with the fraction
                // dropped.
                val currentSeconds = TimeUnit.MILLISECONDS.toSeconds(player.currentPosition)
                val totalSeconds = TimeUnit.MILLISECONDS.toSeconds(player.duration)
                // blockingGet waits on the calling thread for the subscription status, and then
                // for the auth platform, before the event is built.
                val isSubscriber = provideBillingModule().isAnySubscriptionActive().blockingGet() is IsAnySubscriptionActiveResponse.Yes
                val authPlatform = provideAuthModule().fetchLoggedUserAuthPlatform().blockingGet()
                // A number is filled in only for the MsisdnPincode platform; every other platform
                // gives an empty string.
                val phoneNumber = (authPlatform as? AuthPlatform.MsisdnPincode)?.msisdn?.toString() ?: ""
                // Watched time is clamped to the total, so a position past the end counts as a
                // full play. For example, current 65 and total 60 give watched 60, completed true
                // and percent 100.
                val watchedSeconds = if (currentSeconds > totalSeconds) totalSeconds else currentSeconds
                // Tracking is skipped unless the total is positive. A clip still reporting no
                // duration sends no event.
                if (totalSeconds > 0L) {
                    // For example, watched 45 of total 60 gives 75.0, which truncates to 75.
                    val percent = (watchedSeconds * 100.0f / totalSeconds).toInt()

                    // Sessions longer than two hours are not tracked
                    if ((currentSeconds <= 7200L) && (totalSeconds <= 7200L)) {
                        // Completion is reported when watchedSeconds equals totalSeconds. The
                        // download flag is inverted, so a file that is not downloaded reports true
                        // in that slot.
                        VideoPlayEvent(
                            screenName,
                            payloadObjective.name.orEmpty(),
                            payloadObjective.id.orEmpty(),
                            payloadObjective.following,
                            payloadMeditation.collectionTitle.orEmpty(),
                            payloadMeditation.collectionId.orEmpty(),
                            payloadMeditation.name.orEmpty(),
                            payloadMeditation.id.orEmpty(),
                            payloadMeditation.isFree,
                            payloadMeditation.isSOS,
                            watchedSeconds == totalSeconds,
                            watchedSeconds.toInt(),
                            totalSeconds.toInt(),
                            percent,
                            soundType.analyticsTrackName.orEmpty(),
                            phoneNumber,
                            !file.isDownloaded,
                            isSubscriber,
                            payloadMeditation.openedFromWeeklyMeditation,
                            1
                        ).track()
                    }
                }
                (presenter as MeditationPlayerPresenter).recordMeditationTime(player)
            }
        }
        // super.finish runs last, after all tracking, so the fragments above are still reachable
        // while the tracking runs.
        super.finish()
    }

    /**
     * Any result from the subscription screen, including a cancel, tells the presenter that the
     * player was dismissed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 8334) {
            (presenter as MeditationPlayerPresenter).onPlayerDismissed()
        }
    }

    /**
     * When a player exists or the session is unguided, completion is reported. Unguided sessions
     * use getIxdeTiaTime as minutes, so 10 becomes 600 seconds. Otherwise the player's duration is
     * used, and a negative value, which ExoPlayer reports for an unknown duration, is raised to 0.
     * The subscription check runs in every case.
     */
    override fun onPlaybackError(player: Player?) {
        if (player != null || isUnguided) {
            val meditation = intent.getSerializableExtra("EXTRA_MEDITATION") as? Meditation
            val currentSeconds = if (isUnguided) {
                TimeUnit.MINUTES
                    .toSeconds(AppContextHolder.getUserPreferences().getIxdeTiaTime().toLong())
            } else {
                TimeUnit.MILLISECONDS.toSeconds((player?.duration ?: 0L).coerceAtLeast(0L))
            }

            (presenter as MeditationPlayerPresenter).onMeditationCompleted(meditation?.id, currentSeconds)
        }
        (presenter as MeditationPlayerPresenter).checkSubscriptionScreenDisplay()
    }


    /**
     * The three names are captured once, after super.onCreate. The click listeners keep these
     * captured values, so they never see later changes to objective or meditation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val objectiveName = objective?.name
        val collectionName = meditation?.collectionTitle
        val sessionName = meditation?.name

        (0..1).map { index ->
            when (index) {
                // Index 0 selects the previous button and any other index selects the next one;
                // both buttons get the same dispatching listener.
                0 -> findViewById<ImageView>(R.id.player_previous)
                else -> findViewById<ImageView>(R.id.player_next)
            }
        }.onEach { view ->
            view?.setOnClickListener(DispatchingClickListener(this))
        }

        findViewById<ImageView>(R.id.player_menu_arrow)?.setOnClickListener {
            onReplayClick(objectiveName, collectionName, sessionName, this, it)
        }

        findViewById<ImageButton>(R.id.player_replay)?.setOnClickListener {
            onSkipClick(objectiveName, collectionName, sessionName, this, it)
        }

        findViewById<ConstraintLayout>(R.id.player_menu)?.setOnClickListener {
            onPlayClick(objectiveName, collectionName, sessionName, this, it)
        }

        // isUnguided is set only after the listeners are wired. Guided mode needs a Meditation
        // extra; without one the activity finishes.
        isUnguided = intent?.getBooleanExtra("EXTRA_IS_UNGUIDED_MEDITATION", false) ?: false
        if (isUnguided) {
            (presenter as MeditationPlayerPresenter).loadIxdeTiaColor()
        } else {
            intent?.getSerializableExtra("EXTRA_MEDITATION").let {
                when (it) {
                    is Meditation -> (presenter as MeditationPlayerPresenter).loadMeditation(it)
                    else -> finish()
                }
            }
        }
    }

    /**
     * On each start, tracks a screen event whose name is built from the objective, meditation and
     * collection, but only when both the meditation name and the objective name exist. A null
     * collection leaves the last segment empty, so the name ends with a colon.
     */
    override fun onStart() {
        super.onStart()
        val meditation = intent?.getSerializableExtra("EXTRA_MEDITATION") as? Meditation
        val meditationName = meditation?.name
        val collectionTitle = meditation?.collectionTitle
        val objective = intent?.getSerializableExtra("EXTRA_OBJECTIVE") as? Objective
        val objectiveName = objective?.name
        if ((meditationName != null) && (objectiveName != null)) {
            val pageName = buildString {
                append("appexemplo:meditacao:")
                append(objectiveName.lowercaseReplaceSpacesWithDash())
                append(':')
                append(meditationName.lowercaseReplaceSpacesWithDash())
                append(':')
                append(collectionTitle?.lowercaseReplaceSpacesWithDash().orEmpty())
            }

            FirebaseScreenEvent(pageName).track()
        }
    }
}
