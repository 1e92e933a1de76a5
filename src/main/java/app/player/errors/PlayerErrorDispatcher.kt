package app.player.errors

import G1.A_2
import X1.u_2
import android.util.Log
import logging.LogTagProvider
import java.io.EOFException
import java.io.FileNotFoundException
import java.net.UnknownHostException
import n1.h_2
import n1.x_2

class PlayerErrorDispatcher(
    private val onNetworkError: () -> Unit,
    private val onFileNotFoundError: () -> Unit,
    private val onPermissionDeniedError: () -> Unit,
    private val onUnrecognizedInputError: () -> Unit,
    private val onGeneralError: () -> Unit,
    private val onEofError: () -> Unit,
) : x_2.a_2() {

    override fun onPlayerError(error: h_2?) {
        // The error followed by its whole cause chain; empty when there is no error
        val throwables = generateSequence<Throwable>(error) { it.cause }

        // Checked first, so a network cause anywhere in the chain wins even when file or input
        // errors also appear in it.
        val networkError = throwables.any { throwable ->
            (throwable is u_2.b_2) || (throwable is UnknownHostException)
        }
        when {
            networkError -> {
                onNetworkError();
                Log.e(LogTagProvider.tagFor(this), "Network Error", error)
            }

            // Must stay above the plain FileNotFoundException branch, which would otherwise also
            // catch permission failures. The message match ignores case.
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

            // Branch order sets priority when the chain holds several matching causes. The first
            // match wins and runs its single callback.
            throwables.any { throwable -> throwable is A_2 } -> {
                onUnrecognizedInputError();
                Log.e(LogTagProvider.tagFor(this), "Unrecognized Input", error)
            }

            throwables.any { throwable -> throwable is EOFException } -> {
                onEofError();
                Log.e(LogTagProvider.tagFor(this), "Eof", error)
            }

            else -> {
                // Also reached when error is null, because the chain is then empty. This is the
                // only branch that logs without the throwable.
                Log.e(LogTagProvider.tagFor(this), "General error"); onGeneralError()
            }
        }
    }
}
