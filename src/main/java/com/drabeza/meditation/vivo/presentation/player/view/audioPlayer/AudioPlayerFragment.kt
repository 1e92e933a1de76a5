/*
 * Binds to MeditationAudioService, attaches the service's player to the on-screen controls and
 * shows playback on a ring and a time text, both refreshed by 200 ms polling. onActivityCreated
 * reads the arguments and binds. onServiceConnected stores the service and calls
 * startAudioService, which attaches the player. The service reports back through PlayerListener:
 * errors open a dialog, and onProgress and onDurationChanged feed the fields that the isIxdeTia
 * path reads. Touches go to CircularSeekTouchHandler, which calls back into onAngleChanged and
 * onSeekFinished. All polling subscriptions share one CompositeDisposable, which is cleared in
 * onDestroy.
 */
package com.drabeza.meditation.vivo.presentation.player.view.audioPlayer

import app.analytics.base.MeditationPlaybackEvent
import app.analytics.events2.VideoPlayEvent
import app.player.errors.PlayerErrorListener
import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.graphics.Point
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.github.lzyzsd.circleprogress.DonutProgress
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerControlView
import com.drabeza.blockbuilder.audioplayer.AudioContentSpec
import com.drabeza.blockbuilder.auth.domain.entities.AuthPlatform
import com.drabeza.blockbuilder.auth.provideAuthModule
import com.drabeza.blockbuilder.billing.domain.entities.IsAnySubscriptionActiveResponse
import com.drabeza.blockbuilder.billing.provideBillingModule
import com.drabeza.blockbuilder.core.logger.BlockBuilderLogger
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.domain.model.File
import com.drabeza.meditation.vivo.domain.model.Meditation
import com.drabeza.meditation.vivo.domain.model.Objective
import com.drabeza.meditation.vivo.domain.model.Statistics
import com.drabeza.meditation.vivo.domain.model.type.MeditationSoundType
import com.drabeza.meditation.vivo.presentation.player.view.PlayerActivity
import dialog.DialogHelper
import app.core.AppContextHolder
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.Formatter
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import player.PlayerListener
import app.player.seek.CircularSeekCallback
import app.player.seek.CircularSeekTouchHandler

class AudioPlayerFragment : Fragment(), PlayerListener, CircularSeekCallback {

    /**
     * Read from the "CONTENT_SPEC" argument; while it is null the service is neither bound nor
     * started.
     */
    private var audioContentSpec: AudioContentSpec? = null
    /**
     * Read from "IS_UNGUIDED_MEDITATION". When true, seek callbacks drive the ring and the sleep
     * timer and tracking uses the stored fields; when false, they seek the content player.
     */
    private var isIxdeTia: Boolean = false
    /**
     * The player attached last; updatePlayerProgress ignores ticks for any other player, so
     * pollers started for earlier players stop writing.
     */
    private var currentPlayer: Player? = null

    private var meditationAudioService: MeditationAudioService? = null

    /**
     * Set only by onDurationChanged, and shown as text by updateProgressView.
     */
    private var currentPosition: Long = 0
    /**
     * Set only by onProgress, and used as the ring maximum in updateProgressView.
     */
    private var duration: Long = 0
    /**
     * Set by onProgress; while true, onAngleChanged and onSeekFinished return without acting.
     */
    private var isSeeking: Boolean = false

    private var playerFragmentListener: PlayerErrorListener? = null
    private val disposables = CompositeDisposable()
    /**
     * Keeps at most one live updateProgressView poller; onProgress starts a new one only when this
     * is null or disposed.
     */
    private var progressViewSubscriber: Disposable? = null
    private var meditationSoundType = MeditationSoundType.NO_SOUND
    /**
     * Set in the connection callbacks; setSoundType forwards only while it is true.
     */
    private val isServiceBound = AtomicBoolean(false)
    /**
     * Created on the first touch, with this fragment as the callback for getCenter, onAngleChanged
     * and onSeekFinished.
     */
    private val gestureHandler: CircularSeekTouchHandler by lazy {
        CircularSeekTouchHandler(this)
    }

    /**
     * Both views are hidden while currentPosition is not positive. Example: duration 600000 and
     * currentPosition 150000 give ring max 600000, progress 450000 and text "02:30".
     */
    fun updateProgressView(progressView: TextView?, progress: DonutProgress?, value: Long?) {
        if (currentPosition <= 0) {
            progressView?.visibility = View.GONE
            progress?.visibility = View.GONE
        } else {
            progressView?.visibility = View.VISIBLE
            progress?.visibility = View.VISIBLE
        }
        val max = duration
        val remainingTime = max - currentPosition

        progress?.max = max.toInt()
        progress?.progress = remainingTime.toFloat()
        progressView?.text = formatTime(currentPosition)
    }

    /**
     * Returns early when either value is null or the player is not currentPlayer. The ring fills
     * with elapsed time and the text shows the remaining time, e.g. duration 300000 and position
     * 60000 give text "04:00".
     */
    fun updatePlayerProgress(player: Player?, progress: DonutProgress?, progressView: TextView?, value: Long?) {

        val max = player?.duration
        val currentPosition = player?.currentPosition
        if (max == null || currentPosition == null) return

        if (player != currentPlayer) return

        Log.d("AUDIO PLAYER", "PLAYER PROGRESS = $currentPosition, instance = ${hashCode()}, player = ${player.hashCode()}")

        progress?.max = max.toInt()
        progress?.progress = currentPosition.toFloat()

        val remainingTime = max - currentPosition
        progressView?.text = formatTime(remainingTime)
    }

    /**
     * The returned Boolean tells the view whether the handler consumed the event.
     */
    fun handleTouch(v: View, event: MotionEvent): Boolean {
        Log.e("MOTION_EVENT", "MOTION_EVENT ACTION = ${event.action}")
        return gestureHandler.onTouch(v, event)
    }

    /**
     * Runs from onServiceConnected after the service is stored. The listener is registered before
     * the service starts, and "TRACK_RESOURCE" carries the sound type. A null contentPlayer is
     * attached as null; onPlayerChanged attaches the player later.
     */
    private fun startAudioService() {
        val activity = activity ?: return
        val contentSpec = audioContentSpec ?: return

        meditationAudioService?.setServiceListener(this)
        val intent =
                MeditationAudioService.newIntent(activity, contentSpec, isIxdeTia)
        intent.putExtra("TRACK_RESOURCE", meditationSoundType)
        activity.startService(intent)

        val player = meditationAudioService?.contentPlayer
        attachViewToPlayer(player)


    }

    /**
     * Adding 500 ms rounds to the nearest second. Examples: 3725499 ms becomes 3725 s and
     * "1:02:05"; 59500 ms becomes 60 s and "01:00".
     */
    private fun formatTime(timeInMillis: Long): CharSequence {
        val formatter = Formatter()

        val timeInSeconds = (timeInMillis + 500) / 1000
        val seconds = timeInSeconds % 60
        val minutes = timeInSeconds / 60 % 60
        val hours = timeInSeconds / 3600


        return if (hours > 0) {
            formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
        } else {
            formatter.format("%02d:%02d", minutes, seconds).toString()
        }
    }

    /**
     * Each call adds one more 200 ms poller to disposables. Earlier pollers keep ticking, but
     * updatePlayerProgress drops them because their player no longer equals currentPlayer.
     */
    private fun attachViewToPlayer(player: Player?) {
        currentPlayer = player
        // The controls drive the player through MeditationTrackingListener, which tracks play and
        // pause.
        view?.findViewById<PlayerControlView>(R.id.playbackControl)?.player =
                currentPlayer?.let { MeditationTrackingListener(this).wrap(it) }
        view?.findViewById<TextView>(R.id.playerTitle)?.text = audioContentSpec?.audioTitle ?: ""
        loadPlayerImage()

        // The 15 s forward and rewind steps are set on the player by MeditationAudioService.
        view?.findViewById<PlayerControlView>(R.id.playbackControl)?.setShowTimeoutMs(0)

        // These views are looked up once here, so the poller keeps writing to these instances.
        val progress = view?.findViewById<DonutProgress>(R.id.progress)
        val progressView = view?.findViewById<TextView>(R.id.progress_text)
        val progressSubscriber =
                Observable.interval(200, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { updatePlayerProgress(player, progress, progressView, it) }
        disposables.add(progressSubscriber)


    }

    /**
     * Skips loading when there is no spec, the URL is blank or there is no view. Exceptions thrown
     * by Glide are caught, so a failed load leaves the image as it was.
     */
    private fun loadPlayerImage() {
        val spec = audioContentSpec ?: return
        if (spec.audioImageUrl.isBlank()) return
        val safeView = view ?: return
        val imageView = view?.findViewById<ImageView>(R.id.playerImage) ?: return
        try {
            Glide.with(safeView)
                    .load(spec.audioImageUrl)
                    .into(imageView)
        } catch (e: Exception) {
        }
    }

    /**
     * Does nothing once context is null. Closing the dialog finishes the host activity.
     */
    private fun showErrorText(textMessageResId: Int) {
        context?.apply {
            DialogHelper.showDialog(
                    context = this,
                    titleRes = R.string.player_title_error,
                    messageRes = textMessageResId,
                    closeButtonClickListener = { activity?.finish() }
            )
        }
    }

    /**
     * The touch listener is attached before the early returns. Binding with BIND_AUTO_CREATE
     * creates the service if needed, and onServiceConnected continues the setup.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        audioContentSpec = arguments?.getSerializable("CONTENT_SPEC") as? AudioContentSpec
        meditationSoundType =
                arguments?.getSerializable("MEDITATION_SOUND_TYPE") as MeditationSoundType
        isIxdeTia = arguments?.getBoolean("IS_UNGUIDED_MEDITATION") ?: false

        view?.findViewById<ViewGroup>(R.id.player_touch_layout)
                ?.setOnTouchListener { v, event -> handleTouch(v, event) }
        val activity = activity ?: return
        val contentSpec = audioContentSpec ?: return
        val intent =
                MeditationAudioService.newIntent(activity, contentSpec, isIxdeTia)
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    /**
     * The parent fragment wins over the host context. If neither implements the listener,
     * playerFragmentListener stays null and onPlayerPlaying notifies no one.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Checks if the parent wants to hear notifications about the player result, so it
        // does not have
        // to implement the listener if it does not care.
        val parentFragment = parentFragment
        if (parentFragment is PlayerErrorListener) {
            playerFragmentListener = parentFragment
        } else if (context is PlayerErrorListener) {
            playerFragmentListener = context
        } else {
            BlockBuilderLogger.w(
                    LOG_TAG,
                    "It seems that you are trying to use an AudioPlayerFragment without making its parent implement PlayerFragmentListener. " + "If you care about the result of this fragment, please do so."
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_audio_player, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes every poller that attachViewToPlayer and onProgress have added.
        disposables.clear()
    }

    /**
     * Unbinds only when audioContentSpec is non-null, which mirrors onActivityCreated, where
     * binding happens only in that case.
     */
    override fun onDetach() {
        super.onDetach()
        val activity = activity ?: return
        meditationAudioService?.clearServiceListener()
        if (audioContentSpec != null) activity.unbindService(serviceConnection)
    }

    override fun onFileNotFoundError() {
        showErrorText(R.string.player_error_file_not_found)
    }

    override fun onGeneralError() {
        showErrorText(R.string.player_error_generic)
    }

    override fun onNetworkError() {
        showErrorText(R.string.player_error_network_issues)
    }

    override fun onPermissionDeniedError() {
        showErrorText(R.string.player_error_permission_denied)
    }

    /**
     * Sets the ring maximum to the content player's duration; returns if the view or service is
     * missing.
     */
    override fun onPlayerReady() {
        val progress = view?.findViewById<DonutProgress>(R.id.progress) ?: return
        val contentPlayer = meditationAudioService?.contentPlayer ?: return
        progress.max = contentPlayer.duration.toInt()
    }

    override fun onPlayerPlaying() {
        playerFragmentListener?.onPlaybackError(currentPlayer)
    }

    override fun onUnrecognizedInputError() {
        showErrorText(R.string.player_error_video_not_supported)
    }

    fun pausePlayer() {
        currentPlayer?.playWhenReady = false
    }

    fun resumePlayback() {
        meditationAudioService?.updateSoundVolumeOnSoundPlayer()
    }

    /**
     * Returns the center of player_progress_container in its parent's coordinates, or (0, 0)
     * without a view. Example: left 100 and width 400 give x = 300.
     */
    override fun getCenter(): Point {
            val touchLayout = view?.findViewById<ViewGroup>(R.id.player_progress_container)
            return touchLayout?.let {
                val x = touchLayout.left + touchLayout.width / 2
                val y = touchLayout.top + touchLayout.height / 2
                Point(x, y)
            } ?: Point(0, 0)
    }

    override fun onPlayerChanged(player: Player?) {
        attachViewToPlayer(player)
    }

    /**
     * angle is used as a fraction of the ring. When isIxdeTia is false, the player seeks on every
     * change. Example: angle 0.25 with duration 600000 gives 25 × (600000 / 100) = 150000 ms; the
     * Long division drops any remainder below 100 ms.
     */
    override fun onAngleChanged(angle: Float) {
        val progress = view?.findViewById<DonutProgress>(R.id.progress) ?: return
        if (isSeeking) {
            return
        }

        if (isIxdeTia) {
            progress.progress = angle * progress.max
        } else {
            val contentPlayer = meditationAudioService?.contentPlayer ?: return
            progress.progress = progress.max * angle
            contentPlayer.seekTo(((angle * 100) * (contentPlayer.duration / 100)).toLong())
        }
    }

    override fun onPlayerBuffering() {
    }

    /**
     * The reported value is stored in currentPosition, which updateProgressView displays and
     * trackMeditationCompleted subtracts.
     */
    override fun onDurationChanged(duration: Long) {
        currentPosition = duration
    }

    /**
     * The reported value becomes both the ring maximum and duration. A new poller starts only when
     * not seeking and no poller is live.
     */
    override fun onProgress(progress: Long, seeking: Boolean) {
        val progressView = view?.findViewById<DonutProgress>(R.id.progress) ?: return
        progressView.max = progress.toInt()

        isSeeking = seeking
        duration = progress

        if (!seeking && progressViewSubscriber?.isDisposed != false) {
            val progress = view?.findViewById<DonutProgress>(R.id.progress)
            val progressView = view?.findViewById<TextView>(R.id.progress_text)
            val progressSubscriber =
                    Observable.interval(200, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe { updateProgressView(progressView, progress, it) }
            progressViewSubscriber = progressSubscriber
            disposables.add(progressSubscriber)
        }
    }

    /**
     * primaryProgress is used as a percentage. Example: 40 with duration 600000 seeks to 240000
     * ms. When isIxdeTia is true, the value goes to the service's sleep timer instead.
     */
    override fun onSeekFinished(primaryProgress: Int) {
        if (isSeeking) {
            return
        }

        if (isIxdeTia) {
            meditationAudioService?.setSleepTimerProgress(primaryProgress)
        } else {
            val contentPlayer = meditationAudioService?.contentPlayer ?: return
            contentPlayer.seekTo((primaryProgress * (contentPlayer.duration / 100)).toLong())
        }
    }

    override fun onPlayerCompleted() {
        // Finishes only when the host is a PlayerActivity.
        val activity = activity as? PlayerActivity ?: return
        activity.finish()
    }

    fun setSoundType(meditationSoundType: MeditationSoundType) {
        // Calls made before the service is bound are dropped, not queued.
        if (isServiceBound.get()) {
            meditationAudioService?.setSoundType(meditationSoundType)
        }
    }

    fun stopService() {
        meditationAudioService?.stopSelf()
    }

    /**
     * Sets the player on the controls directly, without the MeditationTrackingListener wrapper and
     * without changing currentPlayer.
     */
    override fun onTrackLoaded(player: Player?) {
        view?.findViewById<PlayerControlView>(R.id.playbackControl)?.player = player
    }

    /**
     * Calls blockingGet on the billing and auth modules, so the calling thread waits for both.
     * Listened time is clamped to the total. Nothing is reported when the total is not positive or
     * the listened time is over two hours.
     */
    fun trackMeditationCompleted(
            objective: Objective?,
            meditation: Meditation?,
            file: File?,
            backgroundTrack: MeditationSoundType?
    ) {
        // With isIxdeTia, listened time is duration minus currentPosition in whole seconds;
        // otherwise it is the player's position.
        var listenedTimeSeconds: Long = if (isIxdeTia) {
            TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MILLISECONDS.toSeconds(
                    currentPosition
            )
        } else {
            val contentPlayer = meditationAudioService?.contentPlayer
            TimeUnit.MILLISECONDS.toSeconds(contentPlayer?.currentPosition ?: 0)
        }
        val totalTimeSeconds = if (isIxdeTia) {
            TimeUnit.MILLISECONDS.toSeconds(duration)
        } else {
            val contentPlayer = meditationAudioService?.contentPlayer
            TimeUnit.MILLISECONDS.toSeconds(contentPlayer?.duration ?: 0)
        }
        val subscriptionInfo = provideBillingModule().isAnySubscriptionActive().blockingGet()
        val isSubscriber = subscriptionInfo is IsAnySubscriptionActiveResponse.Yes
        val platformAuth = (provideAuthModule().fetchLoggedUserAuthPlatform().blockingGet() as? AuthPlatform.MsisdnPincode)?.msisdn?.toString() ?: ""

        if (listenedTimeSeconds > totalTimeSeconds) {
            listenedTimeSeconds = totalTimeSeconds
        }

        // A total that is not positive (the duration is still unknown) skips tracking, so the
        // rate below never divides by it.
        if (totalTimeSeconds <= 0L) {
            return
        }

        // Example: 450 s listened out of 600 s gives 75.
        val watchRate = (100f * listenedTimeSeconds / totalTimeSeconds).toInt()
        val contentType =
                if (isIxdeTia) MeditationPlaybackEvent.ContentType.UNGUIDED_MEDITATION else MeditationPlaybackEvent.ContentType.MEDITATION
        val contentId =
                if (isIxdeTia) getString(R.string.unguided_meditation_id)
                else meditation?.id ?: ""
        val contentTitle =
                if (isIxdeTia) getString(R.string.unguided_meditation_title)
                else meditation?.name ?: ""

        // 7200 seconds; such sessions are neither reported nor added to statistics.
        if (listenedTimeSeconds > TimeUnit.HOURS.toSeconds(2)) {
            return
        }

        VideoPlayEvent(
                contentType,
                goalName = objective?.name ?: "",
                goalId = objective?.id ?: "",
                followingGoal = objective?.following ?: false,
                collectionName = meditation?.collectionTitle ?: "",
                collectionId = meditation?.collectionId ?: "",
                meditationName = contentTitle,
                meditationId = contentId,
                freeMeditation = meditation?.isFree ?: false,
                sosMeditation = meditation?.isSOS ?: false,
                completed = listenedTimeSeconds == totalTimeSeconds,
                userContentDurationSeconds = listenedTimeSeconds.toInt(),
                contentDurationSeconds = totalTimeSeconds.toInt(),
                cp = watchRate,
                backgroundSoundName = getString(backgroundTrack?.textResource ?: R.string.track_no_sound),
                msisdn = platformAuth,
                streaming = file?.isDownloaded?.not() ?: false,
                isUserSubscriber = isSubscriber,
                weeklyMeditation = meditation?.openedFromWeeklyMeditation ?: false,
                VideoPlayEvent.TYPE_AUDIO
        ).track()

        val preferences = AppContextHolder.getUserPreferences()
        // Statistics change only when isIxdeTia is true and the unlimited-time preference is
        // enabled.
        if (!isIxdeTia || !preferences.isIxdeTiaUnlimitedTimeEnabled()) {
            return
        }

        // Sessions under 180 s add time but do not raise the count or change the mean.
        if (listenedTimeSeconds < 180) {
            val statistics = preferences.getUserStatistics()
            statistics.increaseTimeMeditatingBy(listenedTimeSeconds.toInt())
            preferences.setUserStatistics(statistics)
        } else {
            val statistics = preferences.getUserStatistics()
            // The mean is computed with the incremented count before that count is stored.
            val count = statistics.meditationsCount + 1
            statistics.meditationsMeanTime =
                    Statistics.calculateUpdatedMeditationMeanTime(
                            statistics,
                            listenedTimeSeconds,
                            count
                    )
            statistics.meditationsCount = count
            statistics.increaseTimeMeditatingBy(listenedTimeSeconds.toInt())
            preferences.setUserStatistics(statistics)
        }
    }

    /**
     * Stores the bound service and marks it bound before startAudioService reads it; on
     * disconnect, both are reset.
     */
    private inner class AudioServiceConnection : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            meditationAudioService = (service as MeditationAudioService.MeditationAudioServiceBinder).service
            isServiceBound.set(true)
            startAudioService()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            meditationAudioService = null
            isServiceBound.set(false)
        }
    }

    /**
     * The same instance is passed to bindService and unbindService, so the unbind matches the
     * bind.
     */
    private val serviceConnection = AudioServiceConnection()

    companion object {
        private val LOG_TAG = AudioPlayerFragment::class.java.simpleName
    }
}
