/*
 * Downloads a background sound through the repository from the MediaHost rule's server, then
 * checks the request, the saved bytes and how the download is listed. The repository's preferences
 * are built over proxies whose every method throws, so any read of them in the calls made here
 * fails the test. first and until poll, because the downloads answer on the main looper.
 */
package app.subscription

import com.drabeza.blockbuilder.persistence.data.AccountContextPersistenceModule
import com.drabeza.blockbuilder.rxkiwi.RxKiwiAccountManagement
import com.drabeza.meditation.vivo.domain.model.type.MeditationSoundType
import java.io.File
import java.lang.reflect.Proxy
import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import com.drabeza.meditation.vivo.AppTestRunner
import com.drabeza.meditation.vivo.MediaHost
import com.drabeza.meditation.vivo.until
import io.reactivex.Observable
import org.robolectric.RuntimeEnvironment

/**
 * Background sounds downloaded from the media host, served on loopback.
 */
@RunWith(AppTestRunner::class)
class MeditationDownloadRepositoryTest {

    @get:Rule
    val media = MediaHost()

    // Nothing the test calls reads the preferences, which need a signed-in account: any call fails.
    private inline fun <reified T> unused(): T = Proxy.newProxyInstance(
        T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ -> throw UnsupportedOperationException(method.name) } as T

    /** The downloads answer on the main looper, as Fetch's do. */
    private fun <T : Any> Observable<T>.first(): T {
        val observer = test()
        until("an answer") { observer.valueCount() > 0 || observer.errorCount() > 0 }
        // assertNoErrors fails the test if the observable errored; otherwise the first value is
        // returned.
        return observer.assertNoErrors().values()[0]
    }

    private fun repository() = MeditationDownloadRepository(
        UserPreferences(AccountContextPersistenceModule(RxKiwiAccountManagement(unused()), unused())),
        RuntimeEnvironment.getApplication())

    @Test
    fun aBackgroundSoundIsSavedAndListedButNotAmongTheMeditations() {
        val sound = ByteArray(3000) { it.toByte() }
        media.server.enqueue(MockResponse().setBody(Buffer().write(sound)))
        val repository = repository()
        assertNull(repository.getLocalBackgroundPath(MeditationSoundType.FIRE))

        repository.downloadBackgroundSound(MeditationSoundType.FIRE).toObservable().first()
        // Both the local path and a finished 3000-byte entry are checked, so neither one alone
        // ends the wait.
        until("the download") {
            repository.getLocalBackgroundPath(MeditationSoundType.FIRE) != null &&
                repository.getAllDownloads().first().any { it.total == 3000L && it.downloaded == 3000L }
        }

        assertEquals("GET http://localhost/media/backgrounds/fire.mp3 HTTP/1.1", media.server.takeRequest().requestLine)
        val path = repository.getLocalBackgroundPath(MeditationSoundType.FIRE)!!
        assertTrue(sound.contentEquals(File(path).readBytes()))
        assertEquals("FIRE", repository.getAllDownloads().first().single().extras.getString("trackName", ""))
        // An empty meditation list shows that the background sound is kept apart from meditation
        // downloads.
        assertEquals(emptyList<Any>(), repository.getDownloadInfos().first())
    }
}
