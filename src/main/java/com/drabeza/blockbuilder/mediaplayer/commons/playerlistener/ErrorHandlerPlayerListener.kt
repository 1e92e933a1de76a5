package com.drabeza.blockbuilder.mediaplayer.commons.playerlistener

import G1.TrackGroupArray
import G1.UnrecognizedInputFormatException
import U1.TrackSelectionArray
import X1.HttpDataSource
import android.util.Log
import com.drabeza.blockbuilder.mediaplayer.commons.extension.forEachExceptionCauseElement
import java.io.FileNotFoundException
import java.net.UnknownHostException
import n1.ExoPlaybackException
import n1.PlaybackParameters
import n1.Player
import z4.tagFor

internal class ErrorHandlerPlayerListener(
    private val onNetworkError: () -> Unit,
    private val onFileNotFoundError: () -> Unit,
    private val onPermissionDeniedError: () -> Unit,
    private val onUnrecognizedInputError: () -> Unit,
    private val onGeneralError: () -> Unit
) : Player.DefaultEventListener() {

    override fun onPlayerError(error: ExoPlaybackException) {
        when {
            isNetworkError(error)                    -> Log.e(tagFor(), "Network Error", error)
            isPermissionDeniedException(error)       -> Log.e(tagFor(), "Permission denied error", error)
            isFileNotFoundException(error)           -> Log.e(tagFor(), "File not found error", error)
            isUnrecognizedInputFormatException(error)-> Log.e(tagFor(), "Unrecognized Input", error)
            else                                     -> {
                Log.e(tagFor(), "General error")
                onGeneralError()
            }
        }
    }

    private fun isNetworkError(error: ExoPlaybackException?): Boolean {
        error?.forEachExceptionCauseElement(
            breakCondition = { it is HttpDataSource.HttpDataSourceException || it is UnknownHostException },
            onBreakAction = {
                onNetworkError()
                return true
            },
            onBreakActionNeverReached = { return false }
        )

        return false
    }

    private fun isFileNotFoundException(error: ExoPlaybackException?): Boolean {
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

    private fun isPermissionDeniedException(error: ExoPlaybackException?): Boolean {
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

    private fun isUnrecognizedInputFormatException(error: ExoPlaybackException?): Boolean {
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

    override fun onLoadingChanged(isLoading: Boolean) {
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters?) {
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
    }

    override fun onTracksChanged(trackGroups: TrackGroupArray?, trackSelections: TrackSelectionArray?) {
    }

    override fun onPositionDiscontinuity(reason: Int) {
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
    }

    override fun onSeekProcessed() {
    }
}
