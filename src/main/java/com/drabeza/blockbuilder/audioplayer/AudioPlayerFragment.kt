/*
 * Plays one audio item in a fragment whose player lives in AudioPlayerService. newInstance stores
 * the content spec and analytics parameters as arguments; onActivityCreated reads them back and
 * binds the service. On connection the fragment registers as the service's listener, also starts
 * the service with the same intent, and shows the service's player in the PlayerView. The listener
 * callbacks then toggle the loading spinner, swap in a new player, or replace the player with an
 * error message. onDetach removes the listener and unbinds at most once, guarded by the shared
 * atomic flag.
 */
package com.drabeza.blockbuilder.audioplayer

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.drabeza.meditation.vivo.R
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import java.util.concurrent.atomic.AtomicBoolean

class AudioPlayerFragment : Fragment(), AudioPlayerService.ServiceListener {

	/**
	 * Set true both right after bindService and on connection, so onDetach unbinds even if the
	 * connection never arrived; getAndSet there keeps unbindService from running twice.
	 */
	private val audioPlayerServiceBound = AtomicBoolean(false)
	private var contentSpec: AudioContentSpec? = null
	private var analyticsParameters: AudioPlayerService.AnalyticsParameters? = null
	private var audioPlayerService: AudioPlayerService? = null
	private var player: Player? = null

	private val serviceConnection = object : ServiceConnection {
		override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
			// Any other binder type makes this cast throw a ClassCastException.
			service as AudioPlayerService.AudioPlayerServiceBinder

			audioPlayerService = service.getService()
			audioPlayerServiceBound.set(true)
			onServiceConnected()
		}

		override fun onServiceDisconnected(name: ComponentName?) {
			audioPlayerService = null
			audioPlayerServiceBound.set(false)
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
		inflater.inflate(R.layout.fragment_blockbuilder_audio_player, container, false)

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		extractArguments()

		// If the activity or either argument is missing, the fragment never binds, so no player or
		// error appears.
		val activity = activity ?: return

		val spec = contentSpec ?: return
		val analyticsParams = analyticsParameters ?: return

		activity.bindService(
			AudioPlayerService.createIntent(activity, spec, true, analyticsParams),
			serviceConnection,
			Context.BIND_AUTO_CREATE
		)
		audioPlayerServiceBound.set(true)
	}

	override fun onPlayerBuffering() {
		view?.findViewById<ProgressBar>(R.id.audio_loading)?.visibility = View.VISIBLE
	}

	override fun onPlayerReady() {
		view?.findViewById<ProgressBar>(R.id.audio_loading)?.visibility = View.GONE
	}

	override fun onPlayerEnded() {
		// Nothing to do
	}

	override fun onPlayerChanged(player: Player?) {
		attachViewToPlayer(player)
	}

	override fun onDetach() {
		super.onDetach()
		val activity = activity ?: return
		// The listener is cleared before unbinding so service callbacks stop reaching this
		// fragment once it leaves the activity.
		audioPlayerService?.removeListener()
		if (audioPlayerServiceBound.getAndSet(false)) {
			activity.unbindService(serviceConnection)
		}
	}

	override fun onUnrecognizedInputError() = showErrorText(R.string.media_player_error_input_format)

	override fun onPermissionDeniedError() = showErrorText(R.string.media_player_error_permission_denied)

	override fun onNetworkError() = showErrorText(R.string.media_player_error_network)

	override fun onFileNotFoundError() = showErrorText(R.string.media_player_error_file_not_found)

	override fun onGeneralError() = showErrorText(R.string.media_player_general_error)

	/**
	 * Runs on first connection and whenever the service reports a different player, so the view,
	 * spinner, title, image and controls always follow the current player.
	 */
	private fun attachViewToPlayer(player: Player?) {
		this.player = player

		view?.findViewById<PlayerView>(R.id.audio_player_view)?.player = this.player

		showLoadingIfNotReady(player)
		initializeView()
	}

	private fun extractArguments() {
		// The safe cast yields null for a missing or wrongly typed value, which makes
		// onActivityCreated return early.
		this.contentSpec = arguments?.getSerializable(Argument.CONTENT_SPEC) as? AudioContentSpec
		this.analyticsParameters = arguments?.getParcelable(Argument.ANALYTICS_PARAMETERS)
	}

	private fun initializeView() {
		view?.findViewById<TextView>(R.id.audio_title)?.text = contentSpec?.audioTitle ?: ""
		loadAlbumUrl()

		// Keep the controls shown; their 15 second seek steps are the player's, set by the service
		view?.findViewById<PlayerView>(R.id.audio_player_view)?.controllerShowTimeoutMs = 0
		// With a show timeout of 0 and touches not hiding them, the controls stay visible once
		// shown.
		view?.findViewById<PlayerView>(R.id.audio_player_view)?.controllerHideOnTouch = false
		view?.findViewById<PlayerView>(R.id.audio_player_view)?.controllerAutoShow = true
		view?.findViewById<PlayerView>(R.id.audio_player_view)?.showController()

	}

	private fun loadAlbumUrl() {
		val fragmentView = view ?: return
		val imageView = fragmentView.findViewById<ImageView>(R.id.audio_image) ?: return

		Glide
			.with(fragmentView)
			.load(contentSpec?.audioImageUrl)
			.into(imageView)
	}

	/**
	 * The listener is registered before the service is started; the service may still have no
	 * player here, in which case the spinner shows.
	 */
	private fun onServiceConnected() {
		val activity = activity ?: return

		val spec = contentSpec ?: return
		val analyticsParams = analyticsParameters ?: return

		audioPlayerService?.setListener(this)

		// Started as well as bound, the service is not destroyed by Android when this fragment
		// unbinds; it runs until it is stopped.
		activity.startService(
			AudioPlayerService.createIntent(activity, spec, true, analyticsParams)
		)

		attachViewToPlayer(audioPlayerService?.player)
	}

	private fun showErrorText(@StringRes stringId: Int) {
		view?.findViewById<ProgressBar>(R.id.audio_loading)?.visibility = View.GONE
		// The whole player container is hidden and nothing in this class shows it again, so an
		// error stays on screen for the fragment's life.
		view?.findViewById<LinearLayout>(R.id.audio_player_container_layout)?.visibility = View.GONE
		view?.findViewById<TextView>(R.id.audio_player_error_text)?.text = getString(stringId)
		view?.findViewById<TextView>(R.id.audio_player_error_text)?.visibility = View.VISIBLE
	}

	private fun showLoadingIfNotReady(player: Player?) {
		// A null player gives a null state, so the spinner stays visible until onPlayerReady hides
		// it.
		val playbackState = player?.playbackState
		// Playback state 3 means the player is ready
		if (playbackState != null && playbackState == 3) {
			view?.findViewById<ProgressBar>(R.id.audio_loading)?.visibility = View.GONE
		} else {
			view?.findViewById<ProgressBar>(R.id.audio_loading)?.visibility = View.VISIBLE
		}
	}

	private object Argument {
		const val CONTENT_SPEC = "CONTENT_SPEC"
		const val ANALYTICS_PARAMETERS = "ANALYTICS_PARAMETERS"
	}

	companion object {
		/**
		 * The spec travels as a Serializable and the analytics parameters as a Parcelable,
		 * matching how extractArguments reads them.
		 */
		fun newInstance(
			contentSpec: AudioContentSpec,
			analyticsParameters: AudioPlayerService.AnalyticsParameters
		) = AudioPlayerFragment().also {
			it.arguments = Bundle().apply {
				putSerializable(Argument.CONTENT_SPEC, contentSpec)
				putParcelable(Argument.ANALYTICS_PARAMETERS, analyticsParameters)
			}
		}
	}
}
