/*
 * Hosts an ExoPlayer inside a fragment and plays either one video or a playlist, depending on
 * which arguments newInstance put in the bundle. onActivityCreated gets the activity-scoped
 * VideoPlayerViewModel, then builds a player through initVideoPlayer, createExoPlayer and
 * createMediaSource, which turn a VideoContentSpec into a URL and a plain or encrypted data
 * source. Player callbacks drive the loading spinner, the error text and, in playlist mode, a
 * countdown that loads the next video. finishVideoPlayer releases the player and sends one play
 * event per loaded video, and a quality change rebuilds the player at the saved position.
 */
package com.drabeza.blockbuilder.videoplayer

import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.drabeza.blockbuilder.mediaplayer.commons.kipher.DefaultCipherSpec
import com.drabeza.blockbuilder.mediaplayer.commons.playerlistener.BufferingPlayerListener
import com.drabeza.blockbuilder.mediaplayer.commons.playerlistener.ErrorHandlerPlayerListener
import com.drabeza.blockbuilder.mediaplayer.commons.util.ContentPercentageCalculator
import com.drabeza.blockbuilder.videoplayer.analytics.VideoPlayerEventTracker
import com.drabeza.blockbuilder.videoplayer.exception.VideoPlayerException
import com.drabeza.blockbuilder.videoplayer.model.PlaylistListener
import com.drabeza.blockbuilder.videoplayer.model.PlaylistParameters
import com.drabeza.blockbuilder.videoplayer.model.VideoAnalyticsParameters
import com.drabeza.blockbuilder.videoplayer.model.VideoParameters
import com.drabeza.blockbuilder.videoplayer.viewmodel.VideoPlayerViewModel
import com.drabeza.meditation.vivo.R
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import datasource.EncryptedDataSourceFactory
import kotlinx.android.synthetic.main.fragment_video_player.*
import logging.logTag

/**
 * The view model, contentSpec and analyticsParameters fields are shared by every method here, so
 * the setup order in onActivityCreated matters.
 */
class VideoPlayerFragment : Fragment() {
    private var videoTitle: String = ""
    /**
     * Holds the spec of the video currently loaded; createMediaSource reads it, so initVideoPlayer
     * sets it before building the player.
     */
    private var contentSpec: VideoContentSpec? = null
    /**
     * A non-null value means a play event is still owed for the loaded video; finishVideoPlayer
     * clears it after sending.
     */
    private var analyticsParameters: VideoAnalyticsParameters? = null
    /**
     * Set only by initPlaylist and never reset, so it fixes the mode for the fragment's lifetime.
     */
    private var isPlaylist: Boolean = false
    /**
     * Written only by the quality dialog listener, just before it rebuilds the player.
     */
    private var savedPlayPosition: Long? = null
    private var videoPlayerViewModel: VideoPlayerViewModel? = null
    private var qualitiesSpec: VideoContentSpec.QualitiesSpec? = null
    private var qualitiesDialog: VideoQualitiesDialog? = null
    private var eventTracker: VideoPlayerEventTracker? = null
    private var playNextCountDownTimer: CustomCountdown? = null
    /**
     * Both the countdown length and the base for the progress percentage in CustomCountdown.
     */
    private var playlistCountdownTimeInMillis: Long = 0
    private var playlistListener: PlaylistListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_video_player, container, false)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Orientations other than landscape and portrait leave the view model unchanged.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                videoPlayerViewModel?.setIsLandscape()
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                videoPlayerViewModel?.setIsPortrait()
            }
        }
    }

    /**
     * The view model must exist before initSingleVideoOrPlaylist, because initPlaylist hands it
     * the playlist and reads its current video.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initViewModel()
        initSingleVideoOrPlaylist()
        setupListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The countdown is cancelled first, so it cannot reach onFinish and build a new player for
        // a fragment whose view is gone.
        playNextCountDownTimer?.cancel()
        finishVideoPlayer()
    }

    private fun initViewModel() {
        // With no activity, the view model stays null and every later videoPlayerViewModel?. call
        // does nothing.
        activity?.run {
            if (application == null) error(
                "Your activity/fragment is not yet attached to " +
                        "Application. You can't request ViewModel before onCreate call."
            )

            val defaultFactory = ViewModelProvider.AndroidViewModelFactory.getInstance(application)
            // The store is the activity's, so the fragment shares one VideoPlayerViewModel
            // instance with anything else in that activity that asks for it.
            videoPlayerViewModel = ViewModelProvider(viewModelStore, defaultFactory).get(VideoPlayerViewModel::class.java)
            // Each new fragment starts in non-fullscreen state, whatever a previous instance left
            // behind.
            videoPlayerViewModel?.updateFullScreenValue(false)
        }
    }

    private fun initSingleVideoOrPlaylist() {
        // Playlist parameters take precedence: if they are present, any single-video keys in the
        // bundle are ignored.
        when (val parameters = arguments?.getParcelable<PlaylistParameters>(Argument.PLAYLIST_PARAMETERS)) {
            is PlaylistParameters -> {
                initPlaylist(parameters)
            }
            else -> {
                initSingleVideoPlayer()
            }
        }
    }

    private fun initSingleVideoPlayer() {
        // When the bundle lacks a title or spec, the field's current value is used, which is empty
        // text and null on a first run.
        val title = arguments?.getString(Argument.VIDEO_TITLE) ?: this.videoTitle
        val spec = arguments?.getSerializable(Argument.CONTENT_SPEC) as? VideoContentSpec ?: contentSpec
        (arguments?.getParcelable<VideoAnalyticsParameters>(Argument.ANALYTICS_PARAMETERS) as? VideoAnalyticsParameters)?.let {
            initVideoPlayer(title, spec, it, arguments?.getBoolean(Argument.AUTOPLAY) ?: false)
        } ?: throw Exception("Analytics parameters not provided")
    }

    private fun initPlaylist(playlistParameters: PlaylistParameters) {
        isPlaylist = true
        videoPlayerViewModel?.setPlaylistParameters(playlistParameters)
        playlistCountdownTimeInMillis = playlistParameters.counterTimeInMillis
        // Stays null when the playlist newInstance was given no listener.
        playlistListener = arguments?.getSerializable(Argument.PLAYLIST_LISTENER) as PlaylistListener?
        videoPlayerViewModel?.currentVideo?.let {
            initVideoPlayer(
                it.title,
                it.contentSpec,
                it.analyticsParameters,
                playlistParameters.autoplay
            )
        }
        play_next_button?.setOnClickListener {
            onSkipCounterAndPlayNext()
        }
        play_next_cancel?.setOnClickListener {
            onCancelPlayNextVideo()
        }
    }

    private fun initVideoPlayer(
        videoTitle: String,
        contentSpec: VideoContentSpec?,
        analyticsParameters: VideoAnalyticsParameters,
        autoplay: Boolean
    ) {
        // A new tracker is made for each video loaded, including playlist advances and quality
        // changes.
        eventTracker = VideoPlayerEventTracker()

        this.videoTitle = videoTitle
        this.contentSpec = contentSpec
        this.analyticsParameters = analyticsParameters

        exo_play?.visibility = View.VISIBLE
        video_title?.text = videoTitle
        // The fields above must be set first: createExoPlayer reads contentSpec through
        // createMediaSource and may throw VideoPlayerException, which reaches the caller.
        player_view?.player = createExoPlayer(autoplay)
    }

    private fun finishVideoPlayer() {
        // The watched percentage is read before release.
        val percentage = ContentPercentageCalculator.calculate(player_view?.player)
        player_view?.player?.release()

        // Returning on null makes the event fire at most once per initVideoPlayer, so a
        // releasePlayer call followed by onDestroyView sends only one event.
        val analyticsParameters = this.analyticsParameters ?: return
        this.analyticsParameters = null
        val videoPlayer = player_view?.player
        eventTracker?.trackPlayVideoEvent(
            analyticsParameters.streaming,
            videoPlayer?.getDuration()?.toInt() ?: 0,
            videoPlayer?.currentPosition?.toInt() ?: 0,
            percentage,
            analyticsParameters.customParams
        )
    }

    fun pausePlayer() {
        player_view?.player?.playWhenReady = false
    }

    fun resumePlayer() {
        player_view?.player?.playWhenReady = true
    }

    /**
     * Only in single-video mode; a playlist finishes each video in onPlayerEnded, and
     * onDestroyView finishes the last one.
     */
    fun releasePlayer() {
        if(!isPlaylist) {
            finishVideoPlayer()
        }
    }

    private fun createExoPlayer(autoplay: Boolean): SimpleExoPlayer {
        // The player view's controls step forward and back by the same increment.
        return SimpleExoPlayer.Builder(requireContext())
            .setTrackSelector(DefaultTrackSelector(requireContext()))
            .setSeekForwardIncrementMs(FAST_FORWARD_INCREMENT_TIME_IN_MILLISECONDS.toLong())
            .setSeekBackIncrementMs(FAST_FORWARD_INCREMENT_TIME_IN_MILLISECONDS.toLong())
            .build().apply {
            // With autoplay false the player prepares but waits for play to be pressed.
            playWhenReady = autoplay
            prepare(createMediaSource())
            // Ready, buffering and ended states toggle the spinner, and in a playlist the ended
            // state starts the next-video countdown.
            addListener(
                BufferingPlayerListener(
                    onPlayerBuffering = ::onPlayerBuffering,
                    onPlayerReady = ::onPlayerReady,
                    onPlayerEnded = ::onPlayerEnded
                )
            )
            // Each error kind maps to its own message through showErrorText.
            addListener(
                ErrorHandlerPlayerListener(
                    onNetworkError = ::onNetworkError,
                    onGeneralError = ::onPlayerGeneralError,
                    onFileNotFoundError = ::onFileNotFoundError,
                    onPermissionDeniedError = ::onPermissionDeniedError,
                    onUnrecognizedInputError = ::onUnrecognizedInputError
                )
            )
        }
    }

    private fun createMediaSource(): ProgressiveMediaSource {
        // Every branch yields a URL paired with the data source factory that can read it; a null
        // spec or a YouTube spec throws instead.
        val videoUrlFactoryPair = when (val spec = contentSpec ?: throw VideoPlayerException("Content spec cannot be null")) {
            is VideoContentSpec.NonEncryptedContentSpec -> {
                // The single-file branches hide the quality button and drop any dialog left from a
                // previous qualities spec, for example from the prior playlist video.
                removeQualitySpecs()
                spec.videoUrl to createNonEncryptedDataSourceFactory()
            }
            is VideoContentSpec.EncryptedContentSpec -> {
                removeQualitySpecs()
                spec.encryptedVideoUrl to createEncryptedDataSourceFactory()
            }
            is VideoContentSpec.YouTubeContentSpec -> {
                removeQualitySpecs()
                throw VideoPlayerException("This Video Player Fragment doesn't support YouTube video spec.")
            }
            is VideoContentSpec.QualitiesSpec -> {
                video_configurations?.visibility = View.VISIBLE

                qualitiesSpec = spec
                qualitiesDialog = VideoQualitiesDialog.newInstance(spec, DefaultOnQualityApplyListener())

                // Only the first spec flagged isDefault is played; if none is flagged, find
                // returns null and the else branch throws.
                when (val default = spec.specs.find(VideoContentSpec::isDefault)) {
                    is VideoContentSpec.NonEncryptedContentSpec -> {
                        default.videoUrl to createNonEncryptedDataSourceFactory()
                    }
                    is VideoContentSpec.EncryptedContentSpec -> {
                        default.encryptedVideoUrl to createEncryptedDataSourceFactory()
                    }
                    else -> {
                        throw VideoPlayerException("This Video Player Fragment doesn't support YouTube video spec.")
                    }
                }
            }
        }

        return ProgressiveMediaSource
            .Factory(videoUrlFactoryPair.second)
            .createMediaSource(MediaItem.fromUri(Uri.parse(videoUrlFactoryPair.first)))
    }

    private fun createNonEncryptedDataSourceFactory() = DefaultDataSourceFactory(
        requireContext(),
        Util.getUserAgent(requireContext(), context?.getString(R.string.app_name) ?: "VideoPlayerComponent")
    )

    /**
     * The encrypted factory is given DefaultCipherSpec and the same user agent as the plain one.
     */
    private fun createEncryptedDataSourceFactory() = EncryptedDataSourceFactory(
        DefaultCipherSpec(),
        Util.getUserAgent(requireContext(), context?.getString(R.string.app_name) ?: "VideoPlayerComponent")
    )

    private fun setupListeners() {
        full_screen_button?.setOnClickListener {
            onFullScreenButtonClick()
        }

        video_configurations?.setOnClickListener {
            displayToQualitySelectionDialog()
        }
    }

    private fun displayToQualitySelectionDialog() {
        // The dialog opens only while a qualities spec is active and the fragment has a fragment
        // manager.
        qualitiesSpec?.let {
            fragmentManager?.let {
                qualitiesDialog?.show(it, "qualities_dialog")
            }
        }
    }

    private fun onPlayerReady() {
        player_loading?.visibility = View.GONE
    }

    private fun onPlayerBuffering() {
        player_loading?.visibility = View.VISIBLE
    }

    private fun onPlayerEnded() {
        // Runs in both modes, but only a playlist ever sets the listener.
        playlistListener?.onPlayEnded()
        if(isPlaylist) {
            // The finished video is released and its event sent before the countdown begins.
            finishVideoPlayer()
            startPlayNextVideoTimer()
        }
    }

    private fun startPlayNextVideoTimer() {
        // If moveToNextVideo returns null, no controls are shown and no countdown starts.
        videoPlayerViewModel?.moveToNextVideo()?.let { nextVideo ->
            exo_play?.visibility = View.GONE
            play_next_title?.visibility = View.VISIBLE
            // The title already shows the upcoming video during the countdown.
            video_title?.text = nextVideo.title
            play_next_button?.visibility = View.VISIBLE
            play_next_progress?.visibility = View.VISIBLE
            play_next_cancel?.visibility = View.VISIBLE
            playNextCountDownTimer = CustomCountdown(
                playlistCountdownTimeInMillis,
                PLAY_NEXT_COUNTDOWN_INTERVAL_IN_MILLIS,
                nextVideo,
                videoPlayerViewModel?.currentVideoIndex ?: 0
            ).also { it.start() }
        }
    }

    /**
     * Counts down playlistCountdownTimeInMillis in 100 ms ticks, filling the progress bar, then
     * plays the stored video.
     */
    private inner class CustomCountdown(
        millisInFuture: Long,
        interval: Long,
        val videoParams: VideoParameters,
        val index: Int
    ) : CountDownTimer(millisInFuture, interval) {

        override fun onTick(millisUntilFinished: Long) {
            play_next_progress?.progress = calculatePercentage(
                playlistCountdownTimeInMillis,
                millisUntilFinished).toInt()
        }

        private fun calculatePercentage(
            valueLog: Long, millisUntilFinished: Long
        ): Double {
            // Elapsed share of the countdown as a percentage: with 5000 ms total and 1250 ms left,
            // (5000 - 1250) / 5000 × 100 gives a progress of 75.
            return ((valueLog.toFloat() - millisUntilFinished) / valueLog).toDouble() * 100
        }

        override fun onFinish() {
            hidePlayNextControls()
            playVideoWithIndex(videoParams, index, true)
        }
    }

    /**
     * Builds a new player for the video and then tells the playlist listener which index is now
     * playing.
     */
    private fun playVideoWithIndex(videoParams: VideoParameters, index: Int, playImmediately: Boolean) {
        initVideoPlayer(
            videoParams.title,
            videoParams.contentSpec,
            videoParams.analyticsParameters,
            playImmediately
        )
        playlistListener?.onPlayNext(index)
    }

    private fun onSkipCounterAndPlayNext() {
        // Cancelling first stops onFinish from loading the video a second time.
        playNextCountDownTimer?.cancel()
        hidePlayNextControls()
        // Plays, with autoplay, whatever the view model currently reports as its video and index.
        videoPlayerViewModel?.currentVideo?.let {
            playVideoWithIndex(
                it, videoPlayerViewModel?.currentVideoIndex ?: 0, true
            )
        }
    }

    private fun onCancelPlayNextVideo() {
        hidePlayNextControls()
        playNextCountDownTimer?.cancel()
        // Steps the view model back and reloads that video paused, so it waits at the start until
        // the user presses play; the listener still gets onPlayNext with that index.
        videoPlayerViewModel?.moveToPreviousVideo()?.let {
            video_title?.text = it.title
            playVideoWithIndex(
                it, videoPlayerViewModel?.currentVideoIndex ?: 0, false
            )
        }
    }

    private fun hidePlayNextControls() {
        play_next_progress?.visibility = View.GONE
        play_next_cancel?.visibility = View.GONE
        play_next_title?.visibility = View.GONE
        play_next_button?.visibility = View.GONE
    }

    private fun onPlayerGeneralError() {
        showErrorText(R.string.media_player_general_error)
    }

    private fun onNetworkError() {
        showErrorText(R.string.media_player_error_network)
    }

    private fun onFileNotFoundError() {
        showErrorText(R.string.media_player_error_file_not_found)
    }

    private fun onPermissionDeniedError() {
        showErrorText(R.string.media_player_error_permission_denied)
    }

    private fun onUnrecognizedInputError() {
        Log.e(
            logTag(),
            "Unrecognized Input Format. Please, verify that you are using the correct VideoContentSpec. Current VideoContentSpec in use is $contentSpec"
        )
        showErrorText(R.string.media_player_error_input_format)
    }

    private fun showErrorText(@StringRes errorText: Int) {
        player_loading?.visibility = View.GONE
        // INVISIBLE rather than GONE keeps the player's space in the layout while the message
        // shows.
        player_view?.visibility = View.INVISIBLE
        player_error_text?.text = getString(errorText)
        player_error_text?.visibility = View.VISIBLE
    }

    private fun onFullScreenButtonClick() {
        videoPlayerViewModel?.apply {
            toggleFullScreen()
        }
    }

    private fun removeQualitySpecs() {
        video_configurations?.visibility = View.GONE
        qualitiesSpec = null
        qualitiesDialog = null
    }

    private inner class DefaultOnQualityApplyListener : VideoQualitiesDialog.OnQualityApplyListener {

        /**
         * The old player is paused and its position saved, then released; a new one is built with
         * the chosen spec and autoplay, and seeks back to that position.
         */
        override fun onApply(videoContentSpec: VideoContentSpec) {
            player_view?.player?.playWhenReady = false
            savedPlayPosition = player_view?.player?.currentPosition
            // With no analytics parameters the switch is not done, leaving the old player paused.
            analyticsParameters?.also {
                player_view?.player?.release()
                initVideoPlayer(videoTitle, videoContentSpec, it, true)
                // A null saved position returns from onApply and skips the seek, so playback
                // starts from the beginning.
                player_view?.player?.seekTo(savedPlayPosition ?: return)
            }
        }
    }

    /**
     * Bundle keys shared by the newInstance builders and the init methods that read them.
     */
    private object Argument {
        const val ANALYTICS_PARAMETERS = "ANALYTICS_PARAMETERS"
        const val AUTOPLAY = "AUTOPLAY"
        const val CONTENT_SPEC = "CONTENT_SPEC"
        const val PLAYLIST_LISTENER = "PLAYLIST_LISTENER"
        const val PLAYLIST_PARAMETERS = "PLAYLIST_PARAMETERS"
        const val VIDEO_TITLE = "VIDEO_TITLE"
    }

    companion object {

        /**
         * The same value is the player's forward and back step, set in createExoPlayer.
         */
        const val FAST_FORWARD_INCREMENT_TIME_IN_MILLISECONDS = 15000
        /**
         * Tick length of the next-video countdown, so the progress bar updates about ten times a
         * second.
         */
        const val PLAY_NEXT_COUNTDOWN_INTERVAL_IN_MILLIS = 100L

        /**
         * Builds the single-video mode; the default autoplay is true.
         */
        fun newInstance(
            videoTitle: String,
            contentSpec: VideoContentSpec,
            analyticsParameters: VideoAnalyticsParameters,
            autoplay: Boolean = true
        ) = VideoPlayerFragment().apply {
            Bundle().apply {
                putString(Argument.VIDEO_TITLE, videoTitle)
                putSerializable(Argument.CONTENT_SPEC, contentSpec)
                putParcelable(Argument.ANALYTICS_PARAMETERS, analyticsParameters)
                putBoolean(Argument.AUTOPLAY, autoplay)
            }.also { arguments = it }
        }

        /**
         * Builds the playlist mode; the listener is stored in the bundle as a Serializable and
         * only when it is given.
         */
        fun newInstance(playlistParameters: PlaylistParameters, playlistListener: PlaylistListener? = null) = VideoPlayerFragment().apply {
            Bundle().apply {
                putParcelable(Argument.PLAYLIST_PARAMETERS, playlistParameters)
                playlistListener?.also {
                    putSerializable(Argument.PLAYLIST_LISTENER, it)
                }
            }.also { arguments = it }
        }
    }
}
