/*
 * Plays audio in an Android service: a caller starts it with an intent from createIntent, and
 * onStartCommand reads the content spec, analytics parameters and stop-button flag from it before
 * configurePlayer builds a new ExoPlayer or keeps the current one. The player reads plain or
 * encrypted content through a progressive media source, and a PlayerNotificationManager shows the
 * notification for it. Posting that notification puts the service in the foreground; cancelling it
 * tracks a played event and leaves the foreground. A bound client gets the service through the
 * binder, registers a ServiceListener and receives buffering, ready, ended, player-change and
 * error callbacks. A one-second poll keeps the last positive position and duration for the played
 * event.
 */
package com.drabeza.blockbuilder.audioplayer

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Binder
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.drabeza.blockbuilder.audioplayer.analytics.event.AudioPlayedAnalyticsEvent
import com.drabeza.blockbuilder.audioplayer.exception.AudioPlayerException
import com.drabeza.blockbuilder.mediaplayer.commons.kipher.DefaultCipherSpec
import com.drabeza.blockbuilder.mediaplayer.commons.playerlistener.BufferingPlayerListener
import com.drabeza.blockbuilder.mediaplayer.commons.playerlistener.ErrorHandlerPlayerListener
import com.drabeza.blockbuilder.mediaplayer.commons.util.ContentPercentageCalculator
import com.drabeza.blockbuilder.mediaplayer.commons.util.TimeTracker
import com.drabeza.meditation.vivo.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import datasource.EncryptedDataSourceFactory

class AudioPlayerService : Service() {
    /**
     * Callbacks a bound client registers through setListener. The buffering ones come from
     * BufferingPlayerListener, the error ones come from ErrorHandlerPlayerListener after the
     * notification has dropped the player, and onPlayerChanged fires on each assignment to player.
     */
    interface ServiceListener {
        fun onPlayerBuffering()
        fun onPlayerReady()
        fun onPlayerEnded()
        fun onPlayerChanged(player: Player?)

        fun onNetworkError()
        fun onFileNotFoundError()
        fun onPermissionDeniedError()
        fun onUnrecognizedInputError()
        fun onGeneralError()
    }

    companion object {
        /**
         * Marks a position or duration that has not yet been read as positive. Both
         * AnalyticsConfigs fields start at this value and keep it until the poll sees a value
         * above zero.
         */
        const val PLAYER_INVALID_DURATION = -1L

        /**
         * Builds the start intent that onStartCommand reads back under the Extra keys. The content
         * spec goes in as a Serializable extra and the analytics parameters as a Parcelable.
         */
        fun createIntent(
            context: Context,
            contentSpec: AudioContentSpec,
            displayStopButtonOnNotification: Boolean,
            analyticsParameters: AnalyticsParameters
        ): Intent =
            Intent(context, AudioPlayerService::class.java)
                .putExtra(Extra.CONTENT_SPEC, contentSpec)
                .putExtra(Extra.ANALYTICS_PARAMETERS, analyticsParameters)
                .putExtra(Extra.DISPLAY_STOP_BUTTON_ON_NOTIFICATION, displayStopButtonOnNotification)

        const val ONE_SECOND_IN_MILLIS = 1000L
        const val NOTIFICATION_ID = 31521
        /**
         * Used for both the seek-forward and the seek-back increment, so each step moves the
         * position by 15 seconds.
         */
        const val FAST_FORWARD_INCREMENT_TIME_IN_MILLISECONDS = 15000
    }

    /**
     * Set on each start command. createMediaSource throws when it is null, and the notification
     * title, the image and the played event all read it.
     */
    private var contentSpec: AudioContentSpec? = null
    private var analyticsParameters: AnalyticsParameters? = null
    private var displayStopButtonOnNotification = true
    private var playerNotificationManager: PlayerNotificationManager? = null
    private val timeTracker = TimeTracker()
    private var analyticsConfigs = AnalyticsConfigs()

    /**
     * This polling starts when the service object is built, not when playback starts. Interval
     * emits on RxJava's computation scheduler; the map below runs on the main thread, the player's
     * own, since the player throws when read from another thread.
     */
    private val updateAnalyticsConfigsActionDisposable = Observable
        .interval(ONE_SECOND_IN_MILLIS, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .map {
            // Copies the configs with the new reads. A read of zero or below, or no player at all,
            // keeps the previous value, so playerDuration stays -1 until the first positive read
            // and then keeps its last positive value.
            analyticsConfigs = analyticsConfigs.copy(
                playerCurrentPosition = player?.getCurrentPosition()?.takeIf {
                    it > 0
                } ?: analyticsConfigs.playerCurrentPosition,
                playerDuration = (player?.getDuration()?.takeIf {
                    it > 0
                } ?: analyticsConfigs.playerDuration)
            )
        }
        .subscribe()

    private var serviceListener: ServiceListener? = null

    /**
     * Holds only one listener, so a second call replaces the first. Callbacks reach a client only
     * while a listener is set; after removeListener, events go nowhere.
     */
    fun setListener(serviceListener: ServiceListener) {
        this.serviceListener = serviceListener
    }

    fun removeListener() {
        serviceListener = null
    }

    /**
     * Each assignment, including null, tells the listener and resets the polled position and
     * duration to -1. Numbers from an earlier player therefore never feed the played event of a
     * new one.
     */
    var player: Player? = null
        private set(value) {
            field = value
            serviceListener?.onPlayerChanged(value)
            analyticsConfigs = AnalyticsConfigs()
        }

    /**
     * Each bind returns a new binder, and its getService gives this same service instance.
     */
    override fun onBind(intent: Intent?): IBinder = AudioPlayerServiceBinder()

    /**
     * Disposing first stops the one-second poll. The notification manager is detached before
     * release so the notification no longer refers to the released player, and setting player to
     * null also informs any listener.
     */
    override fun onDestroy() {
        super.onDestroy()
        updateAnalyticsConfigsActionDisposable.dispose()
        playerNotificationManager?.setPlayer(null)
        player?.release()
        player = null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Kept for the comparison below. The != uses equals, so only a spec that compares unequal
        // leads to a new player.
        val previousContentSpec = this.contentSpec

        // A missing intent or extra, or an extra of another type, leaves the spec null; the stop
        // flag falls back to true.
        contentSpec = intent?.getSerializableExtra(Extra.CONTENT_SPEC) as? AudioContentSpec
        analyticsParameters = intent?.getParcelableExtra(Extra.ANALYTICS_PARAMETERS)
        displayStopButtonOnNotification =
            intent?.getBooleanExtra(Extra.DISPLAY_STOP_BUTTON_ON_NOTIFICATION, true) ?: true

        configurePlayer(previousContentSpec != contentSpec)

        // The system does not recreate the service after killing it.
        return Service.START_NOT_STICKY
    }

    /**
     * Keeps the current player only when one exists, is not idle and the spec is unchanged.
     * Otherwise it releases the old player, builds a new player and a new notification manager
     * bound to it, and restarts the time tracker. Example: a second start with an equal spec
     * during playback leaves at the early return, and the notification stays as it is.
     */
    private fun configurePlayer(contentSpecWasChanged: Boolean) {
        // Playback state 1 is the idle state: drop that player
        if (player?.getPlaybackState() == 1) {
            player?.release()
            player = null
            playerNotificationManager?.setPlayer(null)
        }

        // Leaving here also skips the tracker restart, so the played event's elapsed time still
        // counts from the earlier start.
        if (player != null && contentSpecWasChanged.not()) return

        // After the idle check the player may already be null here. These calls cover a changed
        // spec on a live player.
        player?.release()
        playerNotificationManager?.setPlayer(null)

        // Assigning player here triggers onPlayerChanged and resets the polled values before the
        // notification is bound.
        player = createExoPlayer()

        // A new manager is built for each new player, using the same notification id and channel
        // id. Its title and image come from the current spec, and a missing title or URL becomes
        // an empty string.
        playerNotificationManager = PlayerNotificationManager.Builder(this, NOTIFICATION_ID, "channelId01")
            .setChannelNameResourceId(R.string.audio_player_channel_name)
            .setMediaDescriptionAdapter(
                DescriptionAdapter(
                    title = contentSpec?.audioTitle.orEmpty(),
                    imageUrl = contentSpec?.audioImageUrl.orEmpty()
                )
            )
            .setNotificationListener(notificationListener)
            .build().apply {
                // The stop button shows unless the caller asked for none.
                setUseStopAction(displayStopButtonOnNotification)
            }.also {
                it.setPlayer(player)
            }

        // Marks the start from which onNotificationCancelled measures elapsed time.
        timeTracker.start()
    }

    // The notification's and the player view's forward and back steps are the player's.
    private fun createExoPlayer(): SimpleExoPlayer {
        val exoPlayer =
            SimpleExoPlayer.Builder(this)
                .setTrackSelector(DefaultTrackSelector(this))
                .setSeekForwardIncrementMs(FAST_FORWARD_INCREMENT_TIME_IN_MILLISECONDS.toLong())
                .setSeekBackIncrementMs(FAST_FORWARD_INCREMENT_TIME_IN_MILLISECONDS.toLong())
                .build()
                .apply {
                    // Playback begins as soon as the source is ready. prepare starts loading from
                    // the spec's URL, so the spec must already be set before this call.
                    setPlayWhenReady(true)
                    prepare(createMediaSource())
                    addListener(
                        BufferingPlayerListener(
                            onPlayerBuffering = { serviceListener?.onPlayerBuffering() },
                            onPlayerReady = { serviceListener?.onPlayerReady() },
                            onPlayerEnded = { serviceListener?.onPlayerEnded() }
                        )
                    )
                    // Each error path first detaches the notification from the player and then
                    // forwards the matching callback to the listener.
                    addListener(
                        ErrorHandlerPlayerListener(
                            onNetworkError = { handlePlayerError { serviceListener?.onNetworkError() } },
                            onFileNotFoundError = { handlePlayerError { serviceListener?.onFileNotFoundError() } },
                            onPermissionDeniedError = { handlePlayerError { serviceListener?.onPermissionDeniedError() } },
                            onUnrecognizedInputError = { handlePlayerError { serviceListener?.onUnrecognizedInputError() } },
                            onGeneralError = { handlePlayerError { serviceListener?.onGeneralError() } }
                        )
                    )
                }

        return exoPlayer
    }

    /**
     * Setting a null player on ExoPlayer's manager removes its notification, so the cancel
     * callback runs before the listener hears of the error.
     */
    private fun handlePlayerError(action: () -> Unit) {
        playerNotificationManager?.setPlayer(null)
        action()
    }

    private fun createMediaSource(): ProgressiveMediaSource {

        Log.e("Audio Player", "Creating Media Source for URL = " + this.contentSpec?.url)

        // Throws AudioPlayerException when no spec was read from the intent. This runs inside
        // configurePlayer, so the exception leaves onStartCommand.
        val contentSpec = contentSpec ?: throw AudioPlayerException("Content spec cannot be null")

        // The spec subtype picks both the URL and the reader. A plain spec pairs contentUrl with
        // the default data source factory; an encrypted spec pairs encryptedContentUrl with
        // EncryptedDataSourceFactory and DefaultCipherSpec.
        val (contentUrl, dataSourceFactory) = when (contentSpec) {
            is AudioContentSpec.NonEncryptedContentSpec ->
                contentSpec.contentUrl.to(
                    createNonEncryptedDataSourceFactory()
                )
            is AudioContentSpec.EncryptedContentSpec ->
                contentSpec.encryptedContentUrl.to(
                    createEncryptedDataSourceFactory()
                )
        }

        return ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(
                MediaItem.fromUri(Uri.parse(contentUrl))
            )
    }

    /**
     * Both factories use a user agent that Util.getUserAgent builds from the app name.
     */
    private fun createEncryptedDataSourceFactory() =
        EncryptedDataSourceFactory(
            DefaultCipherSpec(),
            Util.getUserAgent(
                this,
                getString(R.string.app_name) ?: "VideoPlayerComponent"
            )
        )

    private fun createNonEncryptedDataSourceFactory() =
        DefaultDataSourceFactory(
            this,
            Util.getUserAgent(
                this,
                getString(R.string.app_name) ?: "VideoPlayerComponent"
            )
        )

    private val notificationListener: PlayerNotificationManager.NotificationListener =
        object : PlayerNotificationManager.NotificationListener {
        // Sends one played event when both the analytics parameters and a spec are present. It
        // uses the time since the tracker's start in seconds, plus the last positive position and
        // duration from the poll, which stay -1 if no positive value was read. It then leaves the
        // foreground and removes the notification.
        override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
            val elapsed = timeTracker.sinceStart()

            analyticsParameters?.let {
                contentSpec?.let { contentSpec ->
                    AudioPlayedAnalyticsEvent(
                        it.userIsSubscriber,
                        it.userMsisdn,
                        elapsed.asSeconds().value,
                        ContentPercentageCalculator.calculate(
                            analyticsConfigs.playerCurrentPosition,
                            analyticsConfigs.playerDuration
                        ),
                        it.contentId,
                        contentSpec.audioTitle
                    ).track()
                }
            }

            stopForeground(true)
        }

        // Every post, updates included, calls startForeground with the same id, so the service
        // stays in the foreground while the notification is shown.
        override fun onNotificationPosted(notificationId: Int, notification: Notification, ongoing: Boolean) {
            startForeground(notificationId, notification)
        }
    }

    /**
     * Intent extra keys shared by createIntent and onStartCommand.
     */
    private object Extra {
        const val CONTENT_SPEC = "CONTENT_SPEC"
        const val ANALYTICS_PARAMETERS = "ANALYTICS_PARAMETERS"
        const val DISPLAY_STOP_BUTTON_ON_NOTIFICATION = "DISPLAY_STOP_BUTTON_ON_NOTIFICATION"
    }

    inner class AudioPlayerServiceBinder : Binder() {
        fun getService(): AudioPlayerService = this@AudioPlayerService
    }

    /**
     * Supplies the notification's title and large image. Tapping the notification opens nothing,
     * and it has no subtitle.
     */
    private inner class DescriptionAdapter(
        private val title: String,
        private val imageUrl: String
    ) : PlayerNotificationManager.MediaDescriptionAdapter {
        private var albumBitmap: Bitmap? = null

        override fun getCurrentContentTitle(player: Player): String = title
        override fun createCurrentContentIntent(player: Player): PendingIntent? = null
        override fun getCurrentContentText(player: Player): String? = null

        /**
         * Returns no icon right away and loads the image with Glide instead. The bitmap reaches
         * the manager through the callback once it is ready.
         */
        override fun getCurrentLargeIcon(
            player: Player,
            callback: PlayerNotificationManager.BitmapCallback
        ): Bitmap? {
            albumBitmap?.let { return it }

            Glide.with(this@AudioPlayerService)
                .asBitmap()
                .load(imageUrl)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        callback?.onBitmap(resource)
                    }
                })
            return null
        }
    }

    /**
     * Carried in the start intent through hand-written parceling. The field order in writeToParcel
     * must match the read order in createFromParcel.
     */
    data class AnalyticsParameters(
        val userIsSubscriber: Boolean,
        val userMsisdn: Long?,
        val contentId: String,
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes the flag as an int, then a presence int for userMsisdn (0 when absent, 1 when
         * present) followed by its long only when present, then contentId. Example: (true, null,
         * "a") writes 1, 0, "a".
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(if (userIsSubscriber) 1 else 0)
            if (userMsisdn == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeLong(userMsisdn)
            }
            dest.writeString(contentId)
        }

        companion object CREATOR : Parcelable.Creator<AnalyticsParameters> {
            /**
             * Reads in the same order. A nonzero first int gives true, a zero presence int skips
             * the long, and a null contentId string throws.
             */
            override fun createFromParcel(src: Parcel): AnalyticsParameters {
                return AnalyticsParameters(
                    src.readInt() != 0,
                    if (src.readInt() == 0) null else src.readLong(),
                    src.readString()!!
                )
            }

            override fun newArray(size: Int): Array<AnalyticsParameters?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Last polled position and duration. Only the played event reads them, and they reset with
     * each new player.
     */
    private data class AnalyticsConfigs(
        val playerCurrentPosition: Long = PLAYER_INVALID_DURATION,
        val playerDuration: Long = PLAYER_INVALID_DURATION
    )
}
