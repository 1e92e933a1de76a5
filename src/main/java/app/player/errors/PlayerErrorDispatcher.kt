/*
 * Sorts ExoPlayer playback errors into categories and invokes exactly one of six callbacks,
 * logging each case. onPlayerError walks the error and its cause chain, then tests categories in a
 * fixed priority order: network, permission denied, file not found, unrecognized input, end of
 * file, then general. Because the order decides, a chain holding both an HTTP failure and a
 * FileNotFoundException counts as a network error.
 */
package app.player.errors

import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.UnrecognizedInputFormatException
import com.google.android.exoplayer2.upstream.HttpDataSource
import android.util.Log
import logging.LogTagProvider
import java.io.EOFException
import java.io.FileNotFoundException
import java.net.UnknownHostException

class PlayerErrorDispatcher(
    private val onNetworkError: () -> Unit,
    private val onFileNotFoundError: () -> Unit,
    private val onPermissionDeniedError: () -> Unit,
    private val onUnrecognizedInputError: () -> Unit,
    private val onGeneralError: () -> Unit,
    private val onEofError: () -> Unit,
) : Player.Listener {

    override fun onPlayerError(error: PlaybackException) {
        // The error followed by its whole cause chain
        val throwables = generateSequence<Throwable>(error) { it.cause }

        // throwables is a lazy sequence, so each any call below walks the chain again from error;
        // it stops at the first null cause.
        val networkError = throwables.any { throwable ->
            (throwable is HttpDataSource.HttpDataSourceException) || (throwable is UnknownHostException)
        }
        when {
            networkError -> {
                onNetworkError();
                Log.e(LogTagProvider.tagFor(this), "Network Error", error)
            }

            // This check must stay before the plain FileNotFoundException branch, since a
            // permission failure is also a FileNotFoundException. The match ignores case, and a
            // null message never matches.
            throwables.any { throwable ->
                throwable is FileNotFoundException && throwable.message?.contains(
                    "Permission denied",
                    true
                ) == true
            } -> {
                onPermissionDeniedError();
                Log.e(LogTagProvider.tagFor(this), "Permission denied error", error)
            }

            throwables.any { throwable -> throwable is FileNotFoundException } -> {
                onFileNotFoundError();
                Log.e(LogTagProvider.tagFor(this), "File not found error", error)
            }

            throwables.any { throwable -> throwable is UnrecognizedInputFormatException } -> {
                onUnrecognizedInputError();
                Log.e(LogTagProvider.tagFor(this), "Unrecognized Input", error)
            }

            throwables.any { throwable -> throwable is EOFException } -> {
                onEofError();
                Log.e(LogTagProvider.tagFor(this), "Eof", error)
            }

            else -> {
                // This is the only branch that logs without the throwable.
                Log.e(LogTagProvider.tagFor(this), "General error"); onGeneralError()
            }
        }
    }
}
