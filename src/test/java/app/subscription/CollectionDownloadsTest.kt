/*
 * Signs a new number up and in through the PIN flow, serves a 2000-byte body from a local
 * MockWebServer as a meditation's audio, and has the download repository fetch it for a
 * collection. The test polls the repository's download list until one entry reports 2000 of 2000
 * bytes and checks the saved file's bytes. It then deletes the collection's downloads, checks that
 * the file and the list entry are gone, and logs out. The media server is started before each test
 * and shut down after it, and the await helper drives the main looper so the account SDK and the
 * downloads can answer.
 */
package app.subscription

import android.Manifest
import android.os.Looper
import com.drabeza.blockbuilder.auth.provideAuthModule
import com.drabeza.blockbuilder.persistence.provideAccountContextPersistenceModule
import com.drabeza.meditation.vivo.domain.model.Collection
import com.drabeza.meditation.vivo.domain.model.File
import com.drabeza.meditation.vivo.domain.model.Meditation
import com.drabeza.meditation.vivo.presentation.base.model.Duration
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import com.drabeza.meditation.vivo.TestAppApplication
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.drabeza.meditation.vivo.AppTestRunner
import com.drabeza.meditation.vivo.onWifi
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A collection's meditation downloaded from a media server on loopback and removed again, as the
 * collection screen's remove button does.
 */
@RunWith(AppTestRunner::class)
class CollectionDownloadsTest {

    /**
     * Read on each access, so it gives whatever server the test application holds at that moment;
     * here it supplies the PIN last sent to a number.
     */
    private val kiwi get() = TestAppApplication.server
    private val media = MockWebServer()

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free port; the meditation's audio URL is built from this
        // server later, so it must be started first.
        media.start(java.net.InetAddress.getLoopbackAddress(), 0)
    }

    @After
    fun tearDown() {
        media.shutdown()
    }

    /** The SDK and the downloads answer on the main looper: run it while waiting. */
    private fun <T> Single<T>.await(): T {
        // Subscribing on the io scheduler keeps the source off the test thread, which stays free
        // to run the main looper below.
        val observer = subscribeOn(Schedulers.io()).test()
        val deadline = System.currentTimeMillis() + 60000
        // Loops until a value or an error arrives or sixty seconds pass; each round runs queued
        // main-looper work and then sleeps 20 ms.
        while (observer.valueCount() == 0 && observer.errorCount() == 0) {
            assertTrue("timed out", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        observer.assertNoErrors()
        // Only the first value is returned; any later emissions are ignored.
        return observer.values()[0]
    }

    @Test
    fun removingACollectionsDownloadsDeletesTheirFiles() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
            Manifest.permission.WAKE_LOCK, Manifest.permission.ACCESS_NETWORK_STATE)
        onWifi()
        val pin = provideAuthModule().msisdnPinAuth
        val msisdn = 5511911120078L
        pin.requestPincode(msisdn).await()
        // Sign-up and sign-in each use the PIN the server last sent to this number after the
        // request above.
        pin.signUp(msisdn, kiwi.lastPincodeSentTo(msisdn)).await()
        pin.signIn(msisdn, kiwi.lastPincodeSentTo(msisdn)).await()

        // Bytes run 0, 1, 2 and wrap past 127, so the later content comparison catches a truncated
        // or reordered file.
        val audio = ByteArray(2000) { it.toByte() }
        media.enqueue(MockResponse().setBody(Buffer().write(audio)))
        val repository = MeditationDownloadRepository(
            UserPreferences(provideAccountContextPersistenceModule()), RuntimeEnvironment.getApplication())
        val meditation = Meditation("relax_body", "sleep_basics", "Relaxar o corpo", "Sono tranquilo", true,
            listOf(media.url("/media/relax_body_5.mp3").toString()), listOf(File()), videoUrl = "", order = 0,
            videoPreviewUrl = "", objectiveId = "sleep_better")
        val collection = Collection("sleep_basics", "sleep_better", "Sono tranquilo", "", 1,
            objectiveTitle = "Dormir melhor", freeQuantity = 1, order = 0, collectionDuration = null)

        repository.enqueueMeditation(Duration.SHORT, meditation, "Dormir melhor").firstOrError().await()
        val deadline = System.currentTimeMillis() + 60_000
        // firstOrError takes one snapshot of the download list per round, so the loop queries
        // again until an entry has both downloaded and total equal to 2000.
        while (repository.getDownloads(Duration.SHORT, collection.id).firstOrError().await()
                .none { it.downloaded == 2000L && it.total == 2000L }) {
            assertTrue("download timed out", System.currentTimeMillis() < deadline)
            Thread.sleep(20)
        }
        val path = repository.getDownloads(Duration.SHORT, collection.id).firstOrError().await().single().file
        assertTrue(audio.contentEquals(java.io.File(path).readBytes()))

        val removed = repository.deleteDownloads(Duration.SHORT, collection).firstOrError().await()
        assertEquals(listOf(path), removed.map { it.file })
        assertFalse(java.io.File(path).exists())
        assertEquals(0, repository.getDownloads(Duration.SHORT, collection.id).firstOrError().await().size)
        // Runs the main-looper work left by the delete before logging out.
        shadowOf(Looper.getMainLooper()).idle()
        provideAuthModule().logout().toSingleDefault(Unit).await()
    }
}
