/*
 * Feeds PlaybackExceptions with chosen causes to PlayerErrorDispatcher and records which of its
 * six callbacks fire. The constructor takes them in this order: network, file not found,
 * permission denied, unrecognized input, general, end of file. Each check clears the record first,
 * so exactly one named callback must run per failure.
 */
package app.player.errors

import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.source.UnrecognizedInputFormatException
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.HttpDataSource
import android.net.Uri
import java.io.EOFException
import java.io.FileNotFoundException
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import com.drabeza.meditation.vivo.AppTestRunner

/**
 * A playback failure reaches the one callback its cause chain calls for, in the dispatcher's order.
 */
@RunWith(AppTestRunner::class)
class PlayerErrorDispatcherTest {

    /**
     * Every callback lambda writes to this list, and fail clears it before each dispatch.
     */
    private val calls = mutableListOf<String>()
    private val dispatcher = PlayerErrorDispatcher(
        { calls += "network" },
        { calls += "fileNotFound" },
        { calls += "permissionDenied" },
        { calls += "unrecognizedInput" },
        { calls += "general" },
        { calls += "eof" }
    )

    private fun fail(cause: Throwable): List<String> {
        calls.clear()
        // With an unspecified error code, only the cause chain under the outer exception can
        // decide which callback runs.
        dispatcher.onPlayerError(PlaybackException("playback failed", cause, PlaybackException.ERROR_CODE_UNSPECIFIED))
        return calls.toList()
    }

    @Test
    fun eachCauseReachesItsCallback() {
        val spec = DataSpec(Uri.parse("https://media.invalid/a.mp3"))
        assertEquals(listOf("network"), fail(HttpDataSource.HttpDataSourceException(IOException("reset"), spec, 1)))
        // Both file cases throw FileNotFoundException; only the message, with or without the
        // permission-denied text, tells them apart.
        assertEquals(listOf("permissionDenied"), fail(FileNotFoundException("/data/a.mp3: open failed: EACCES (PERMISSION DENIED)")))
        assertEquals(listOf("fileNotFound"), fail(FileNotFoundException("/data/a.mp3: open failed: ENOENT")))
        assertEquals(listOf("unrecognizedInput"), fail(UnrecognizedInputFormatException("no extractor", Uri.EMPTY)))
        assertEquals(listOf("eof"), fail(EOFException()))
        assertEquals(listOf("general"), fail(IllegalStateException("decoder")))
    }

    @Test
    fun aNetworkCauseDeepInTheChainWinsOverAMissingFile() {
        // The outer exception is a missing file, but the network exception set as its cause
        // decides, so a network cause anywhere in the chain outranks a file one.
        val chain = FileNotFoundException("cache miss").initCause(java.net.UnknownHostException("media.invalid"))
        assertEquals(listOf("network"), fail(chain))
    }
}
