/*
 * Runs meditation audio as a bound and started service that can hold three ExoPlayer instances: a
 * content player for an AudioContentSpec, a looping background sound player, and, in isIxdeTia
 * mode, a bell player driven by a SleepTimer countdown. onStartCommand reads the intent's extras,
 * calls setSoundType to rebuild the sound player, and then either sets up the bell and timer or
 * builds the content player with its listeners and notification. The notification manager follows
 * whichever player is current, and its listener moves the service in and out of the foreground.
 * Listener classes make the sound player follow the content player's play state and the timer
 * follow the sound player's, and serviceListener receives the results.
 */
package com.drabeza.meditation.vivo.presentation.player.view.audioPlayer

import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Binder
import android.os.CountDownTimer
import android.os.IBinder
import android.util.Log
import app.player.errors.PlayerErrorDispatcher
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor
import com.google.android.exoplayer2.extractor.ogg.OggExtractor
import com.google.android.exoplayer2.source.LoopingMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.google.android.exoplayer2.util.Util
import com.drabeza.blockbuilder.audioplayer.AudioContentSpec
import com.drabeza.blockbuilder.audioplayer.exception.AudioPlayerException
import com.drabeza.blockbuilder.mediaplayer.commons.kipher.DefaultCipherSpec
import com.drabeza.blockbuilder.mediaplayer.commons.playerlistener.BufferingPlayerListener
import com.drabeza.meditation.vivo.R
import app.logging.Logger
import app.subscription.UserPreferences
import com.drabeza.meditation.vivo.domain.model.type.MeditationSoundType
import app.repository.FileManagerRepository
import datasource.EncryptedDataSourceFactory
import player.PlayerListener
import player.PlayerNotificationAdapter
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

class MeditationAudioService : Service(), KodeinAware {

  companion object {
    /**
     * These are the intent extra keys. newIntent sets only CONTENT_SPEC and
     * IS_UNGUIDED_MEDITATION, so its intents read false for STOP_COMMAND and fall back to NO_SOUND
     * for TRACK_RESOURCE.
     */
    private const val CONTENT_SPEC = "CONTENT_SPEC"
    private const val IS_UNGUIDED_MEDITATION = "IS_UNGUIDED_MEDITATION"
    private const val STOP_COMMAND = "STOP_COMMAND"
    private const val TRACK_RESOURCE = "TRACK_RESOURCE"
    private const val CHANNEL_ID = "meditation01"
    private const val NOTIFICATION_ID = 31521
    private const val FORWARD_INCREMENT_MS = 15000L
    private const val REWIND_INCREMENT_MS = 15000L

    /**
     * Builds the start intent. In onStartCommand, isIxdeTia selects the bell-and-timer branch, and
     * contentSpec is read only in the content branch.
     */
    fun newIntent(
      context: Context,
      contentSpec: AudioContentSpec,
      isIxdeTia: Boolean
    ): Intent = Intent(context, MeditationAudioService::class.java)
      .putExtra(CONTENT_SPEC, contentSpec)
      .putExtra(IS_UNGUIDED_MEDITATION, isIxdeTia)
  }

  override val kodein by closestKodein()

  private val crashTracker by instance<Logger>()
  private val preferencesRepository by instance<UserPreferences>()

  /**
   * Holds the listeners attached to the content player so that releaseContentPlayer can detach
   * these same instances before releasing it.
   */
  private var playerListeners: List<Player.Listener> = emptyList()

  /**
   * Bound clients can read this player. It changes only through setContentPlayer, so
   * serviceListener hears of every swap, including the swap to null.
   */
  var contentPlayer: SimpleExoPlayer? = null
    private set
  /**
   * Plays the bell resource in isIxdeTia sessions. SleepTimer restarts it from position 0.
   */
  private var unguidedPlayer: SimpleExoPlayer? = null
  /**
   * The looping background sound chosen by setSoundType. Its playWhenReady follows the content
   * player, and in isIxdeTia mode it also pauses and resumes the sleep timer.
   */
  var soundPlayer: SimpleExoPlayer? = null
    private set

  private var contentSpec: AudioContentSpec? = null
  /**
   * The last type passed to setSoundType. Passing an equal type again makes the call return
   * without changes.
   */
  private var trackType: MeditationSoundType? = null

  private var playerNotificationManager: PlayerNotificationManager? = null
  internal var serviceListener: PlayerListener? = null
    private set
  /**
   * Set again from each start intent. setSoundType reads it to decide whether the sound player
   * gets its own notification and timer listener.
   */
  private var isIxdeTia = false

  private var sleepTimer: SleepTimer? = null
  private val fileManagerRepository by instance<FileManagerRepository>()

  private val disposables = CompositeDisposable()
  /**
   * The remaining-minute marks already rung in the current session. onStartCommand clears the list
   * when it builds a new SleepTimer.
   */
  private val reportedMinutes = arrayListOf<Long>()

  private val notificationListener = object : PlayerNotificationManager.NotificationListener {
    override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
      // A manager already released by releaseNotification reaches nothing here.
      if (playerNotificationManager == null) return
      // stopForeground(true) also removes the notification, but the service itself is not stopped.
      stopForeground(true)
      serviceListener?.onPlayerCompleted()
    }

    override fun onNotificationPosted(notificationId: Int, notification: Notification, ongoing: Boolean) {
      // Every posted notification, including updates, puts the service in the foreground under the
      // same id.
      startForeground(notificationId, notification)
    }
  }

  /**
   * disposables.clear runs first so that a pending delayed finishIxdeTia cannot run afterwards.
   * The timer is cancelled before the bell player that it restarts is released.
   */
  override fun onDestroy() {
    super.onDestroy()
    disposables.clear()
    sleepTimer?.cancelTimer()
    releaseUnguidedPlayer()
    releaseSoundPlayer()
    releaseNotification()
    releaseContentPlayer()
  }

  private fun releaseNotification() {
    // The manager is dropped before its player is, so teardown does not reach
    // onNotificationCancelled's stopForeground or onPlayerCompleted.
    val manager = playerNotificationManager
    playerNotificationManager = null
    manager?.setPlayer(null)
  }

  /**
   * Reports a playback error once the notification is gone.
   */
  fun runAfterNotificationRelease(callback: () -> Unit) {
    releaseNotification()
    // The manager field was cleared first, so the cancel callback skips stopForeground. It is
    // called here instead, before the callback runs.
    stopForeground(true)
    callback()
  }

  // The builder takes the track selector and the 15 s steps that the controls and the
  // notification use.
  private fun newSimpleInstance(): SimpleExoPlayer = SimpleExoPlayer.Builder(this)
    .setTrackSelector(DefaultTrackSelector(this))
    .setSeekForwardIncrementMs(FORWARD_INCREMENT_MS)
    .setSeekBackIncrementMs(REWIND_INCREMENT_MS)
    .build()

  /**
   * Each step tolerates a null player. With no content player, only the notification is cleared
   * and serviceListener is told the player is null.
   */
  private fun releaseContentPlayer() {
    contentPlayer?.stop()
    releaseNotification()
    playerListeners.forEach {
      contentPlayer?.removeListener(it)
    }
    contentPlayer?.release()
    setContentPlayer(null)
  }

  private fun releaseSoundPlayer() {
    soundPlayer?.stop()
    soundPlayer?.release()
    soundPlayer = null

  }

  private fun releaseUnguidedPlayer() {
    unguidedPlayer?.stop()
    unguidedPlayer?.release()
    unguidedPlayer = null
  }

  fun clearServiceListener() {
    serviceListener = null
  }

  /**
   * Bound clients receive the service instance itself through this binder and call its public
   * methods directly.
   */
  inner class MeditationAudioServiceBinder : Binder() {
    val service: MeditationAudioService get() = this@MeditationAudioService
  }

  override fun onBind(intent: Intent?): IBinder? {
    return MeditationAudioServiceBinder()
  }

  /**
   * Re-reads the stored background volume percentage and applies it to the current sound player,
   * if there is one.
   */
  fun updateSoundVolumeOnSoundPlayer() {
    updateSoundVolume()
  }

  fun setServiceListener(serviceListener: PlayerListener) {
    this.serviceListener = serviceListener
  }

  /**
   * Rebuilds the background sound player for a new type. It returns early on the same type;
   * otherwise it cancels the timer, releases the old player, and loops an embedded raw resource or
   * a downloaded file.
   */
  fun setSoundType(meditationTrackType: MeditationSoundType) {

    if (trackType == meditationTrackType) {
      return
    }

    // The timer is only paused here. In isIxdeTia mode, the new player's TimerPlaybackListener
    // restarts it from the remaining time once that player is ready and playing.
    sleepTimer?.cancelTimer()
    this@MeditationAudioService.trackType = meditationTrackType
    releaseSoundPlayer()

    trackType?.let {
      val soundPlayer = newSimpleInstance()
      val mediaSource = if (it.isEmbedded) {
        createRawResourceSource(it.soundResource!!)
      } else {
        // A missing local file falls back to the NO_SOUND raw resource. Downloaded files use the
        // MP3 extractor, while raw resources go through createRawResourceSource with the Ogg
        // extractor.
        fileManagerRepository.getLocalBackgroundPath(it)?.let { filePath ->
          val dataSourceFactory = DefaultDataSourceFactory(this, "exoplayer")
          val mediaSourceFactory = ProgressiveMediaSource.Factory(dataSourceFactory, Mp3Extractor.FACTORY)
            .createMediaSource(MediaItem.fromUri(Uri.parse(filePath)))
          mediaSourceFactory
        } ?: run {
          createRawResourceSource(MeditationSoundType.NO_SOUND.soundResource!!)
        }
      }
      // LoopingMediaSource repeats the sound without end, so the player never reaches ENDED; it
      // stops only when paused or released.
      soundPlayer.prepare(LoopingMediaSource(mediaSource))
      soundPlayer.playWhenReady = false
      // The preference is a percentage: 40 becomes a volume of 0.4.
      soundPlayer.volume = preferencesRepository.getBackgroundTrackVolume().toFloat() / 100
      this@MeditationAudioService.soundPlayer = soundPlayer

      // In isIxdeTia mode there is no content player, so the sound player carries the notification
      // and the timer listener and starts at once.
      if (isIxdeTia) {
        releaseNotification()
        playerNotificationManager = PlayerNotificationManager.Builder(this, NOTIFICATION_ID, CHANNEL_ID)
          .setChannelNameResourceId(R.string.meditation_player_notification_channel_name)
          .setMediaDescriptionAdapter(PlayerNotificationAdapter(this, getString(R.string.unguided_meditation_title), ""))
          .setNotificationListener(notificationListener)
          .build().apply {
          setUseStopAction(false)
          try {
            setPlayer(soundPlayer)
          } catch (e: Exception) {
          }
        }

        soundPlayer.addListener(TimerPlaybackListener())

        serviceListener?.onTrackLoaded(soundPlayer)
        soundPlayer.playWhenReady = true
      } else {
        // Otherwise the sound starts now only if the content is already playing.
        // PlaybackStateListener starts or pauses it on later content changes.
        contentPlayer?.let {
          if (it.isPlaying && it.playbackState == Player.STATE_READY) {
            soundPlayer.playWhenReady = true
          }
        }
      }
    }
  }

  private fun updateSoundVolume() {
    soundPlayer?.volume = preferencesRepository.getBackgroundTrackVolume().toFloat() / 100
  }

  /**
   * Start requests are handled in this order: a stop flag ends the service, then the sound type is
   * applied, then the isIxdeTia or content branch runs. START_NOT_STICKY tells the system not to
   * recreate the service after it is killed.
   */
  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    if (intent?.getBooleanExtra(STOP_COMMAND, false) == true) {
      stopSelf()
      return START_NOT_STICKY
    }
    isIxdeTia = intent?.getBooleanExtra(IS_UNGUIDED_MEDITATION, false) ?: false

    // A missing or wrongly typed extra gives NO_SOUND.
    val meditationTrack = intent?.getSerializableExtra(TRACK_RESOURCE) as? MeditationSoundType
      ?: MeditationSoundType.NO_SOUND

    setSoundType(meditationTrack)

    if (isIxdeTia) {
      // Unlimited time becomes a 24 h countdown (86 400 000 ms). Otherwise the stored minutes are
      // used; for example, 20 gives 1 200 000 ms.
      val duration = when {
        preferencesRepository.isIxdeTiaUnlimitedTimeEnabled() -> TimeUnit.HOURS.toMillis(24)
        else -> TimeUnit.MINUTES.toMillis(preferencesRepository.getIxdeTiaTime().toLong())
      }

      val soundPlayer = newSimpleInstance()

      val rawResourceFileUri = RawResourceDataSource.buildRawResourceUri(R.raw.sound_meditation_bell_in)
      val dataSpec = DataSpec(rawResourceFileUri)
      val dataSource = RawResourceDataSource(this)
      // Opening the source resolves dataSource.uri, which the media source is built from below.
      // The factory returns this same instance, closed once the media source is built.
      dataSource.open(dataSpec)

      val dataSourceFactory = DataSource.Factory { dataSource }
      val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory, Mp3Extractor.FACTORY).createMediaSource(MediaItem.fromUri(dataSource.uri!!))
      dataSource.close()

      soundPlayer.prepare(mediaSource)
      soundPlayer.playWhenReady = false
      // The bell plays at a fixed 0.3 volume, regardless of the background volume preference.
      soundPlayer.volume = 0.3F
      // The previous bell player is released only after the new one has been prepared.
      releaseUnguidedPlayer()
      unguidedPlayer = soundPlayer

      // With the bell disabled, this player stays prepared but silent, and SleepTimer skips the
      // minute marks. onFinish2 still plays it at the end, and the end of that play leads to
      // finishIxdeTia.
      if (preferencesRepository.isIxdeTiaBellEnabled()) unguidedPlayer?.playWhenReady = true

      sleepTimer?.cancelTimer()
      reportedMinutes.clear()
      // A fresh timer is built for each start command and ticks once a second. It starts here only
      // if the sound player is already ready and playing; otherwise TimerPlaybackListener starts
      // it when that happens.
      sleepTimer = SleepTimer(duration, 1000L)
      this.soundPlayer?.let {
        if (it.playWhenReady && it.playbackState == Player.STATE_READY) sleepTimer?.start()
      }
      // serviceListener receives the full duration and the unlimited flag before the first tick.
      serviceListener?.onProgress(duration, preferencesRepository.isIxdeTiaUnlimitedTimeEnabled())
    } else {
      val spec = intent?.getSerializableExtra(CONTENT_SPEC) as? AudioContentSpec
      // The specs are compared with equals. An equal spec keeps the current content player unless
      // that player has gone idle.
      val isNewMediaSource = contentSpec != spec
      this.contentSpec = spec

      contentPlayer?.let {
        // An idle player is released, which nulls contentPlayer, so the check below no longer
        // returns early and a new player is built.
        if (it.playbackState == Player.STATE_IDLE) {
          releaseContentPlayer()
        }
        if (!isNewMediaSource && contentPlayer != null) {
          return START_NOT_STICKY
        }
      }

      // The previous content player and its notification are torn down before the new player is
      // built.
      releaseContentPlayer()

      Log.e("Audio Player", "Creating Media Source for URL = ${contentSpec?.url}")
      val mediaSource = when (val spec = contentSpec) {
        // A missing spec throws only after the old player has been released.
        null -> throw AudioPlayerException("Content spec cannot be null")
        is AudioContentSpec.NonEncryptedContentSpec -> {
          val contentUri = spec.contentUrl
          ProgressiveMediaSource.Factory(DefaultDataSourceFactory(this, Util.getUserAgent(this, getString(R.string.app_name))))
            .createMediaSource(MediaItem.fromUri(Uri.parse(contentUri)))
        }

        is AudioContentSpec.EncryptedContentSpec -> {
          val contentUri = spec.encryptedContentUrl
          // Encrypted content goes through EncryptedDataSourceFactory with a DefaultCipherSpec.
          // Plain content uses the default factory with the app's user agent.
          val dataSourceFactory = EncryptedDataSourceFactory(DefaultCipherSpec(), Util.getUserAgent(this, getString(R.string.app_name)))

          ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(MediaItem.fromUri(Uri.parse(contentUri)))
        }
      }

      val bufferingPlayerListener = BufferingPlayerListener(
        BufferingCallback(this),
        PlayerReadyCallback(this),
        NoOpCallback
      )

      val errorDispatcher = PlayerErrorDispatcher(
        NetworkErrorReporter(this),
        FileNotFoundReporter(this),
        PermissionDeniedReporter(this),
        UnrecognizedInputReporter(this),
        GeneralErrorReporter(this),
        StopPlaybackCallback(this)
      )
      // Stored so that releaseContentPlayer can remove these same instances.
      playerListeners = listOf(
        bufferingPlayerListener,
        errorDispatcher,
        EndOfMediaListener(),
        PlaybackStateListener()
      )

      // playWhenReady is set before prepare so playback begins as soon as the source is ready.
      // setContentPlayer applies the audio attributes and informs serviceListener.
      newSimpleInstance().apply {
        playWhenReady = true
        prepare(mediaSource)
        setContentPlayer(this)
      }

      playerListeners.forEach { contentPlayer?.addListener(it) }
      // Starts the background sound together with the content. PlaybackStateListener keeps the two
      // in step from then on.
      soundPlayer?.playWhenReady = true

      // The new notification manager shows the spec's title and image, or empty strings without a
      // spec, and follows the content player.
      playerNotificationManager = PlayerNotificationManager.Builder(this, NOTIFICATION_ID, CHANNEL_ID)
        .setChannelNameResourceId(R.string.meditation_player_notification_channel_name)
        .setMediaDescriptionAdapter(PlayerNotificationAdapter(this, contentSpec?.audioTitle ?: "", contentSpec?.audioImageUrl ?: ""))
        .setNotificationListener(notificationListener)
        .build().apply {

        try {
          setPlayer(contentPlayer)
        } catch (e: Exception) {
        }
      }
    }

    return START_NOT_STICKY
  }

  /**
   * Media usage with handleAudioFocus set to true lets ExoPlayer manage audio focus for the
   * content player. A null player skips the attributes but still clears the field and notifies
   * serviceListener.
   */
  private fun setContentPlayer(player: SimpleExoPlayer?) {
    player?.let {
      AudioAttributes.Builder()
        .setUsage(C.USAGE_MEDIA)
        .setContentType(C.CONTENT_TYPE_MUSIC)
        .build()
        .run {
          player.setAudioAttributes(this, true)
        }
    }

    contentPlayer = player
    serviceListener?.onPlayerChanged(player)
  }

  /**
   * Called by EndOfMediaListener and by finishIxdeTia. Both report through
   * serviceListener.onPlayerPlaying.
   */
  fun notifyFinished() {
    serviceListener?.onPlayerPlaying()
  }

  /**
   * Ends a session after the final bell. The bell and background players are both released before
   * serviceListener is told.
   */
  private fun finishIxdeTia() {
    releaseUnguidedPlayer()
    releaseSoundPlayer()
    notifyFinished()
  }


  /**
   * Builds a non-looping progressive source for a raw resource, decoded with the Ogg extractor.
   * setSoundType wraps it in LoopingMediaSource.
   */
  private fun createRawResourceSource(soundRes: Int): MediaSource {
    val rawResourceFileUri = RawResourceDataSource.buildRawResourceUri(soundRes)
    val dataSpec = DataSpec(rawResourceFileUri)
    val dataSource = RawResourceDataSource(this)
    dataSource.open(dataSpec)

    // the factory hands out the same raw resource source, closed once its uri is read
    val dataSourceFactory = DataSource.Factory { dataSource }
    val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory, OggExtractor.FACTORY).createMediaSource(MediaItem.fromUri(dataSource.uri!!))
    dataSource.close()
    return mediaSource
  }

  /**
   * cancelTimer must come first, because start does nothing while a timer exists. The rebuilt
   * timer then counts down from the chosen point.
   */
  fun setSleepTimerProgress(progress: Int) {
    sleepTimer?.cancelTimer()
    sleepTimer?.setProgressPercent(progress)
    sleepTimer?.start()
  }

  /**
   * Wraps CountDownTimer so a countdown can be paused and resumed. remainingMillis is updated on
   * every tick and becomes the length of the next timer built by start.
   */
  abstract class TickingCountDown(private val totalMillis: Long, private val intervalMillis: Long) {
    private var remainingMillis: Long = totalMillis
    private var timer: CountDownTimer? = null

    fun cancelTimer() {
      timer?.cancel()
      timer = null
    }

    abstract fun onTick2(millisUntilFinished: Long)
    abstract fun onFinish2()

    fun setProgressPercent(progress: Int) {
      // Progress is the elapsed percentage. With 1 200 000 ms in total, 25 leaves 900 000 ms; 0
      // restores the full time, and 100 leaves none.
      remainingMillis = totalMillis - (totalMillis * progress / 100)
    }

    fun setRemainingMillis(remainingMillis: Long) {
      this.remainingMillis = remainingMillis
    }

    fun start() {
      // A CountDownTimer captures remainingMillis when it is built, so it is rebuilt only after
      // cancelTimer has cleared it. Cancelling and then starting resumes from the last remaining
      // time recorded in onTick; a timer already running keeps running.
      if (timer == null) {
        timer = object : CountDownTimer(remainingMillis, intervalMillis) {
          override fun onFinish() {
            onFinish2()
          }

          override fun onTick(millisUntilFinished: Long) {
            setRemainingMillis(millisUntilFinished)
            onTick2(millisUntilFinished)
          }
        }
        timer?.start()
      }
    }

  }

  //timer that controls the whole session of Unguided Meditation
  inner class SleepTimer(
    millisInFuture: Long,
    intervalMillis: Long
  ) : TickingCountDown(millisInFuture, intervalMillis) {
    /**
     * Read once per timer, so a change to the bell preference takes effect with the next start
     * command.
     */
    private val shouldReportMinutes = preferencesRepository.isIxdeTiaBellEnabled()

    override fun onTick2(millisUntilFinished: Long) {
      serviceListener?.onDurationChanged(millisUntilFinished)
      if (shouldReportMinutes) {
        // Minutes are truncated, so 659 000 ms and 600 000 ms both read as 10, and reportedMinutes
        // limits that mark to one ring. Minute 0 is excluded, so the last ring comes from
        // onFinish2.
        val currentMinutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
        // the bell rings once on every fifth remaining minute
        if (!reportedMinutes.contains(currentMinutes) && currentMinutes > 0 && currentMinutes % 5 == 0L) {
          reportedMinutes.add(currentMinutes)
          restartPlayer()
        }
      }
    }

    /**
     * Seeking to 0 replays the bell even after it has ended.
     */
    private fun restartPlayer() {
      unguidedPlayer?.let {
        it.seekTo(0)
        it.playWhenReady = true
      }
    }

    /**
     * The bell rings once more at the end, and the added listener finishes the session when that
     * ring ends.
     */
    override fun onFinish2() {
      unguidedPlayer?.addListener(UnguidedFinishListener())
      restartPlayer()
    }

  }

  //Handles the end of the whole session of Unguided Meditation
  inner class UnguidedFinishListener : Player.Listener {

    /**
     * When the final bell ends, finishIxdeTia runs after 5 s on the main thread. The subscription
     * is held in disposables, so onDestroy cancels it if it is still pending.
     */
    override fun onPlayerStateChanged(
      playWhenReady: Boolean,
      playbackState: Int
    ) {
      when (playbackState) {
        Player.STATE_ENDED -> {
          disposables.add(
            Completable.complete().delay(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(
              { finishIxdeTia() }, { crashTracker.logException(it) }
            )
          )
        }
      }
    }

  }

  //Handles the end of each audio loaded in the player
  inner class EndOfMediaListener : Player.Listener {

    /**
     * Attached only to the content player, so reaching ENDED here means the content track has
     * finished.
     */
    override fun onPlayerStateChanged(
      playWhenReady: Boolean,
      playbackState: Int
    ) {
      when (playbackState) {
        Player.STATE_ENDED -> {
          notifyFinished()
        }
      }
    }
  }

  inner class TimerPlaybackListener : Player.Listener {
    override fun onPlayerStateChanged(
      playWhenReady: Boolean,
      playbackState: Int
    ) {
      // Pauses the countdown when the sound player is paused while ready and resumes it when
      // playback starts again. Buffering and other states leave the timer unchanged.
      if (!playWhenReady && playbackState == Player.STATE_READY) {
        sleepTimer?.cancelTimer()
      }

      if (playWhenReady && playbackState == Player.STATE_READY) {
        sleepTimer?.start()
      }
    }

  }

  inner class PlaybackStateListener : Player.Listener {

    override fun onPlayerStateChanged(
      playWhenReady: Boolean,
      playbackState: Int
    ) {
      // Every other combination, including buffering or a pause, pauses the background sound so it
      // does not play on while the content is stalled or stopped.
      if (playWhenReady && playbackState == Player.STATE_READY) {
        soundPlayer?.playWhenReady = true
      } else {
        soundPlayer?.playWhenReady = false
      }
    }

  }

}
