/*
 * Plays one video file full screen with ExoPlayer and reports playback end, errors and play
 * analytics. newInstance packs the setup into the arguments Bundle, and onAttach picks a
 * PlayerErrorListener from the parent fragment or else the host activity. onActivityCreated reads
 * the arguments, builds the player with a plain or encrypted data source, and attaches the
 * buffering, error and end listeners to it. No field holds the player: every later step fetches it
 * again from the PlayerView, so it is reachable only while the view exists. onStop pauses it, and
 * onDestroyView measures progress, releases it and tracks play events.
 */
package video.player

import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModelProvider
import app.analytics.events.CollectionListEvent
import app.analytics.events.ProfileDownloadsEvent
import app.player.errors.PlayerErrorDispatcher
import app.player.errors.PlayerErrorListener
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.drabeza.meditation.vivo.R
import com.drabeza.blockbuilder.core.logger.BlockBuilderLogger
import com.drabeza.blockbuilder.mediaplayer.commons.kipher.DefaultCipherSpec
import com.drabeza.blockbuilder.mediaplayer.commons.playerlistener.BufferingPlayerListener
import com.drabeza.blockbuilder.mediaplayer.commons.util.ContentPercentageCalculator
import com.drabeza.blockbuilder.videoplayer.VideoContentSpec
import com.drabeza.blockbuilder.videoplayer.analytics.VideoPlayerEventTracker
import com.drabeza.blockbuilder.videoplayer.exception.VideoPlayerException
import com.drabeza.blockbuilder.videoplayer.model.VideoAnalyticsParameters
import com.drabeza.blockbuilder.videoplayer.viewmodel.VideoPlayerViewModel
import datasource.EncryptedDataSourceFactory
import logging.logTag
import meditation.base.MultiAnalyticsFragment

/**
 * Full-screen player for one video. It reads its setup from the arguments built by newInstance,
 * and reports the end of the content to a parent fragment or activity that implements
 * PlayerErrorListener.
 */
class VideoPlayerFragment : MultiAnalyticsFragment() {

    companion object {
        private val LOG_TAG = VideoPlayerFragment::class.java.simpleName
        /**
         * Each value is stored under one of the key constants below, and onActivityCreated or
         * onPlayerReady reads it back under the same key; isInFragment is stored under the
         * onboarding key.
         */
        fun newInstance(videoTitle: String, contentSpec: VideoContentSpec, analyticsParameters: VideoAnalyticsParameters, shouldTrackPlayVideoEvent: Boolean, isInFragment: Boolean, shouldTrackPlayVideoEventV2: Boolean): VideoPlayerFragment {
            val args = Bundle()
            args.putString(VIDEO_TITLE_BUNDLE_KEY, videoTitle)
            args.putSerializable(CONTENT_SPEC_BUNDLE_KEY, contentSpec)
            args.putParcelable(ANALYTICS_PARAMETERS_BUNDLE_KEY, analyticsParameters)
            args.putBoolean(TRACK_LEGACY_PLAY_VIDEO_EVENT_KEY, shouldTrackPlayVideoEvent)
            args.putBoolean(IS_FRAGMENT_ONBOARDING_KEY, isInFragment)
            args.putBoolean(TRACK_PLAY_VIDEO_EVENT_V2_KEY, shouldTrackPlayVideoEventV2)
            val fragment = VideoPlayerFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * The close button's handler in the form DispatchingClickListener calls it.
         */
        fun onCloseButtonClick(fragment: VideoPlayerFragment, view: View) = fragment.onCloseButtonClick(view)

        /**
         * These strings are what the Bundle actually holds, and two of them differ from their
         * constant names (FROM_ONBOARDING, TRACK_PLAY_VIDEO_EVENT), so changing a constant's name
         * does not change the stored key.
         */
        private const val VIDEO_TITLE_BUNDLE_KEY = "VIDEO_TITLE"
        private const val CONTENT_SPEC_BUNDLE_KEY = "CONTENT_SPEC"
        private const val ANALYTICS_PARAMETERS_BUNDLE_KEY = "ANALYTICS_PARAMETERS"
        private const val TRACK_LEGACY_PLAY_VIDEO_EVENT_KEY = "TRACK_LEGACY_PLAY_VIDEO_EVENT"
        private const val IS_FRAGMENT_ONBOARDING_KEY = "FROM_ONBOARDING"
        private const val TRACK_PLAY_VIDEO_EVENT_V2_KEY = "TRACK_PLAY_VIDEO_EVENT"
    }

    /**
     * These start as defaults that onActivityCreated replaces from the arguments; if
     * videoContentSpec is still null at that point, player setup throws VideoPlayerException.
     */
    private var videoTitle = ""
    private var videoContentSpec: VideoContentSpec? = null
    private var shouldTrackLegacyPlayVideoEvent = true
    private var playerViewModel: VideoPlayerViewModel? = null
    private var videoPlayerEventTracker: VideoPlayerEventTracker? = null
    private var analyticsParameters: VideoAnalyticsParameters? = null
    /**
     * Set in onAttach; while it is null, notifyMeditationEnded does nothing.
     */
    private var listener: PlayerErrorListener? = null

    private var isInFragment = false

    /**
     * An empty name unless the fragment was created with isInFragment true, in which case it is
     * "onboarding_video".
     */
    override val analyticsScreenName: String get() {
        return if(isInFragment) "onboarding_video" else ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.fragment_video_player, container, false)
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A new tracker is created on every call, and the view lookups below rely on the layout
        // already being inflated by onCreateView.
        videoPlayerEventTracker = VideoPlayerEventTracker()

        videoTitle = arguments?.getString(VIDEO_TITLE_BUNDLE_KEY) ?: videoTitle
        // The as? cast keeps the previous value when the stored object is missing or is not a
        // VideoContentSpec.
        videoContentSpec = arguments?.getSerializable(CONTENT_SPEC_BUNDLE_KEY) as? VideoContentSpec?: videoContentSpec
        // Missing arguments or a missing key stop setup with an exception before any player is
        // built.
        analyticsParameters = arguments?.getParcelable<VideoAnalyticsParameters>(ANALYTICS_PARAMETERS_BUNDLE_KEY)?: throw Exception("Analytics parameters not provided")
        // getBoolean already returns false for a missing key, so the default of true applies only
        // when arguments itself is null.
        shouldTrackLegacyPlayVideoEvent = arguments?.getBoolean(TRACK_LEGACY_PLAY_VIDEO_EVENT_KEY)?: true
        isInFragment = arguments?.getBoolean(IS_FRAGMENT_ONBOARDING_KEY)?: false

        // The ViewModel is scoped to the activity, so other users of that activity's provider
        // share it; full-screen is set to false when the player opens, as it is on close.
        activity?.let {
            playerViewModel = ViewModelProvider(it).get(VideoPlayerViewModel::class.java)
            playerViewModel?.updateFullScreenValue(false)
        }

        view?.findViewById<TextView>(R.id.player_title)?.text = videoTitle

        // If the layout has no player_view, all player setup is skipped and no player exists for
        // the later lookups.
        view?.findViewById<PlayerView>(R.id.player_view)?.let { playerView ->
            // The player view's controls step 15 s forward and back.
            val player = SimpleExoPlayer.Builder(requireContext())
                .setTrackSelector(DefaultTrackSelector(requireContext()))
                .setSeekForwardIncrementMs(15000)
                .setSeekBackIncrementMs(15000)
                .build()
            player.playWhenReady = true

            // Turns the spec into a pair of URL and data source factory: plain specs read through
            // DefaultDataSourceFactory, encrypted ones through EncryptedDataSourceFactory with
            // DefaultCipherSpec, and YouTube specs, quality specs or a null spec throw
            // VideoPlayerException.
            val tripleSpec = (videoContentSpec ?: throw VideoPlayerException("Content spec cannot be null")).let {
                when (it) {
                    is VideoContentSpec.NonEncryptedContentSpec ->
                        Pair(
                            it.videoUrl,
                            DefaultDataSourceFactory(
                                requireContext(),
                                Util.getUserAgent(requireContext(), context?.getString(R.string.app_name)
                                    ?: "VideoPlayerComponent")
                            )
                        )
                    is VideoContentSpec.EncryptedContentSpec ->
                        Pair(
                            it.encryptedVideoUrl,
                            EncryptedDataSourceFactory(
                                DefaultCipherSpec(),
                                Util.getUserAgent(requireContext(), context?.getString(R.string.app_name)
                                    ?: "VideoPlayerComponent")
                            )
                        )
                    is VideoContentSpec.YouTubeContentSpec -> throw VideoPlayerException("This Video Player Fragment doesn't support YouTube video spec.")
                    is VideoContentSpec.QualitiesSpec -> throw VideoPlayerException("Thid Video Player Fragment doesn't support MultiQuality video spec")
                }
            }

            // The chosen factory feeds a progressive source, so the URL has to point to a single
            // media file rather than an adaptive stream.
            val mediaSource: ProgressiveMediaSource = ProgressiveMediaSource.Factory(tripleSpec.second)
                .createMediaSource(MediaItem.fromUri(Uri.parse(tripleSpec.first)))
            player.prepare(mediaSource)
            // Buffering shows the spinner and onPlayerReady hides it; onPlayerEnded does nothing
            // here because PlayerStateListener and the EOF error both route the end to
            // notifyMeditationEnded.
            player.addListener(BufferingPlayerListener(onPlayerBuffering = {
                view?.findViewById<ProgressBar>(R.id.player_loading_progress_bar)?.visibility = View.VISIBLE
            }, onPlayerReady = this::onPlayerReady, onPlayerEnded = {}))
            // Each recognised error type replaces the video with a message, except EOF, which is
            // handled as the end of playback.
            player.addListener(
                PlayerErrorDispatcher(
                onNetworkError = this::onNetworkError,
                onFileNotFoundError = this::onFileNotFoundError,
                onPermissionDeniedError = this::onPermissionDeniedError,
                onUnrecognizedInputError = this::onUnrecognizedInputError,
                onGeneralError = this::onPlayerGeneralError,
                onEofError = this::notifyMeditationEnded
            ))
            // From here on, the PlayerView is the only holder of the player.
            playerView.player = player
        }

        view?.findViewById<ImageButton>(R.id.action_close)?.setOnClickListener { onCloseButtonClick(it) }

        // The player is looked up again through the view, so this listener is attached only if the
        // player was built above.
        view?.findViewById<PlayerView>(R.id.player_view)?.player?.addListener(PlayerStateListener(this))
    }

    private fun onCloseButtonClick(view: View) {
        playerViewModel?.updateFullScreenValue(false)
    }

    /**
     * Passes the current player to the listener's onPlaybackError; both the ended state and an EOF
     * error lead here.
     */
    internal fun notifyMeditationEnded() {
        listener?.onPlaybackError(view?.findViewById<PlayerView>(R.id.player_view)?.player)
    }

    private fun onFileNotFoundError() {
        showErrorText(R.string.content_file_not_found_error)
    }

    private fun onNetworkError() {
        showErrorText(R.string.content_network_error)
    }

    private fun onPermissionDeniedError() {
        showErrorText(R.string.content_permission_denied_error)
    }

    private fun onPlayerGeneralError() {
        showErrorText(R.string.content_general_error)
    }

    /**
     * Hides the spinner and, when newInstance set the V2 flag (false if absent), tracks
     * CollectionListEvent with the duration in whole seconds, e.g. 95400 ms gives "95".
     */
    private fun onPlayerReady() {
        view?.findViewById<ProgressBar>(R.id.player_loading_progress_bar)?.visibility = View.GONE

        if (arguments?.getBoolean(TRACK_PLAY_VIDEO_EVENT_V2_KEY, false) == true) {
            view?.findViewById<PlayerView>(R.id.player_view)?.player?.duration?.div(1000)?.toString()?.let {
                CollectionListEvent(videoTitle, it, 2).track()
            }
        }
    }

    private fun onUnrecognizedInputError() {
        Log.e(this.logTag(), "Unrecognized Input Format. Please, verify that you are using the correct VideoContentSpec. Current VideoContentSpec in use is $videoContentSpec")
        showErrorText(R.string.content_unrecognized_input_error)
    }

    /**
     * Shared by all error handlers: it hides the spinner, makes the video INVISIBLE so it keeps
     * its layout space, and shows the given message.
     */
    private fun showErrorText(@StringRes stringId: Int) {
        view?.findViewById<ProgressBar>(R.id.player_loading_progress_bar)?.visibility = View.GONE
        view?.findViewById<PlayerView>(R.id.player_view)?.visibility = View.INVISIBLE
        view?.findViewById<TextView>(R.id.player_error_message)?.text = getString(stringId)
        view?.findViewById<TextView>(R.id.player_error_message)?.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The percentage is measured before release, while the player still holds its playback
        // state.
        val playedPercentage = ContentPercentageCalculator.calculate(view?.findViewById<PlayerView>(R.id.player_view)?.player)
        view?.findViewById<PlayerView>(R.id.player_view)?.player?.release()

        // The legacy and the new play events are both sent only when the legacy flag is true,
        // which is its default.
        if(shouldTrackLegacyPlayVideoEvent) {
            // The legacy event gets whole seconds, e.g. 125900 ms gives "125", and a negative or
            // missing duration gives "0".
            val player = view?.findViewById<PlayerView>(R.id.player_view)?.player
            // track legacy version of the play video event
            ProfileDownloadsEvent(videoTitle, player?.duration?.coerceAtLeast(0L)?.div(1000)?.toString() ?: "0").track()
            // track new version of play video event
            analyticsParameters?.let {
                // Duration and position are passed in milliseconds as Int, and a negative duration
                // is clamped to 0.
                videoPlayerEventTracker?.trackPlayVideoEvent(it.streaming, player?.duration?.coerceAtLeast(0L)?.toInt()?: 0, player?.currentPosition?.toInt() ?: 0, playedPercentage, it.customParams)
            }
        }
    }

    /**
     * This only stops automatic playback; the player keeps its position and is released only in
     * onDestroyView.
     */
    override fun onStop() {
        super.onStop()
        view?.findViewById<PlayerView>(R.id.player_view)?.player?.playWhenReady = false
    }

    /**
     * The parent fragment takes precedence over the activity; if neither implements
     * PlayerErrorListener, a warning is logged and listener stays null.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (parentFragment is PlayerErrorListener) {
            listener = parentFragment as PlayerErrorListener
        } else if (context is PlayerErrorListener) {
            listener = context
        } else {
            BlockBuilderLogger.w(LOG_TAG, "It seems that you are trying to use an AudioPlayerFragment without making its parent implement PlayerErrorListener. If you care about the result of this fragment, please do so.")
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Other orientation values leave the ViewModel unchanged.
        when(newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> playerViewModel?.setIsPortrait()
            Configuration.ORIENTATION_LANDSCAPE -> playerViewModel?.setIsLandscape()
        }
    }
}
