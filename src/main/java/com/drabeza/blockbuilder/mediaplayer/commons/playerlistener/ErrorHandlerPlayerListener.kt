/*
 * Player listener that classifies a playback error by searching its cause chain and fires one
 * matching callback. onPlayerError tries the network, permission-denied, file-not-found and
 * unrecognized-format checks in that order. Each check helper both tests the chain and invokes its
 * own callback on a match, so by the time a branch is taken the caller has already been notified
 * and the branch only logs. An error that matches none of them is logged and reported through
 * onGeneralError. All other listener methods are empty.
 */
package com.drabeza.blockbuilder.mediaplayer.commons.playerlistener

import com.google.android.exoplayer2.source.UnrecognizedInputFormatException
import com.google.android.exoplayer2.upstream.HttpDataSource
import android.util.Log
import com.drabeza.blockbuilder.mediaplayer.commons.extension.forEachExceptionCauseElement
import java.io.FileNotFoundException
import java.net.UnknownHostException
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Tracks
import logging.LogTagProvider

internal class ErrorHandlerPlayerListener(
    private val onNetworkError: () -> Unit,
    private val onFileNotFoundError: () -> Unit,
    private val onPermissionDeniedError: () -> Unit,
    private val onUnrecognizedInputError: () -> Unit,
    private val onGeneralError: () -> Unit
) : Player.Listener {

    override fun onPlayerError(error: PlaybackException) {
        when {
            isNetworkError(error)                    -> Log.e(LogTagProvider.tagFor(this), "Network Error", error)
            // Must come before the file-not-found check: a permission denial is itself a
            // FileNotFoundException, so swapping the two would report it as file-not-found.
            isPermissionDeniedException(error)       -> Log.e(LogTagProvider.tagFor(this), "Permission denied error", error)
            isFileNotFoundException(error)           -> Log.e(LogTagProvider.tagFor(this), "File not found error", error)
            isUnrecognizedInputFormatException(error)-> Log.e(LogTagProvider.tagFor(this), "Unrecognized Input", error)
            else                                     -> {
                // Unlike the branches above, this logs only the message, not the throwable.
                Log.e(LogTagProvider.tagFor(this), "General error")
                onGeneralError()
            }
        }
    }

    /**
     * The inline lambdas return from this function itself: a chain holding an UnknownHostException
     * calls onNetworkError and yields true, while a chain without one yields false.
     */
    private fun isNetworkError(error: PlaybackException?): Boolean {
        error?.forEachExceptionCauseElement(
            breakCondition = { it is HttpDataSource.HttpDataSourceException || it is UnknownHostException },
            onBreakAction = {
                onNetworkError()
                return true
            },
            onBreakActionNeverReached = { return false }
        )

        // Reached only when error is null, since both lambdas above leave the function before this
        // line.
        return false
    }

    /**
     * Matches any FileNotFoundException, permission failures included, so it depends on running
     * after isPermissionDeniedException.
     */
    private fun isFileNotFoundException(error: PlaybackException?): Boolean {
        error?.forEachExceptionCauseElement(
            breakCondition = { it is FileNotFoundException },
            onBreakAction = {
                onFileNotFoundError()
                return true
            },
            onBreakActionNeverReached = { return false }
        )

        return false
    }

    /**
     * Matches only a FileNotFoundException whose message contains "Permission denied" in any
     * letter case; a null message never matches.
     */
    private fun isPermissionDeniedException(error: PlaybackException?): Boolean {
        error?.forEachExceptionCauseElement(
            breakCondition = { it is FileNotFoundException && it.message?.contains("Permission denied", true) == true },
            onBreakAction = {
                onPermissionDeniedError()
                return true
            },
            onBreakActionNeverReached = { return false }
        )

        return false
    }

    /**
     * Checked last, so a chain that also holds a network or file error is reported as that error
     * instead.
     */
    private fun isUnrecognizedInputFormatException(error: PlaybackException?): Boolean {
        error?.forEachExceptionCauseElement(
            breakCondition = { it is UnrecognizedInputFormatException },
            onBreakAction = {
                onUnrecognizedInputError()
                return true
            },
            onBreakActionNeverReached = { return false }
        )

        return false
    }

    /**
     * This and the remaining overrides are empty; only playback errors are handled by this
     * listener.
     */
    override fun onLoadingChanged(isLoading: Boolean) {
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
    }

    override fun onTracksChanged(tracks: Tracks) {
    }

    override fun onPositionDiscontinuity(reason: Int) {
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
    }
}
