package app.objective.presenter

import android.os.Looper
import app.core.AppContextHolder
import app.di.AppComponentFactory
import app.logging.Logger
import app.repository.FileManagerRepository
import app.repository.MeditationsRepository
import com.drabeza.blockbuilder.auth.provideAuthModule
import com.drabeza.meditation.vivo.AppApplication
import com.drabeza.meditation.vivo.AppTestRunner
import com.drabeza.meditation.vivo.domain.model.File
import com.drabeza.meditation.vivo.domain.model.Meditation
import com.drabeza.meditation.vivo.presentation.base.model.Duration
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kiwi.KiwiServer
import meditation.view.MeditationView
import network.NetworkStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

/**
 * Over mobile data a user whose downloads are Wi-Fi only is asked before a download; saying yes
 * turns Wi-Fi only off, so the next download goes ahead without asking again.
 */
@RunWith(AppTestRunner::class)
class ObjectivePresenterTest {

    private lateinit var server: KiwiServer

    @Before
    fun startServer() {
        server = KiwiServer("5f0c7a3e-2b1d-4c8e-9a6f-1e2d3c4b5a69", KiwiServer.DEFAULT_PORT).start()
    }

    @After
    fun stopServer() = server.stop()

    private fun <T : Any> Single<T>.await(): T {
        val observer = subscribeOn(Schedulers.io()).test()
        repeat(400) {
            observer.assertNoErrors().values().firstOrNull()?.let { return it }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    private fun signIn(msisdn: Long) {
        val pin = provideAuthModule().msisdnPinAuth
        pin.requestPincode(msisdn).await()
        val sent = server.lastPincodeSentTo(msisdn)
        pin.signUp(msisdn, sent).await()
        pin.signIn(msisdn, sent).await()
    }

    /** Records the name of each call; the calls made here return nothing. */
    private inline fun <reified T> recorder(calls: MutableList<String>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            calls.add(method.name); null
        } as T

    @Test
    fun aWifiOnlyUserOnMobileDataIsAskedOnce() {
        signIn(5511911120202L)
        val preferences = AppContextHolder.getUserPreferences()
        preferences.setDownloadsWithWifiOnly(true)
        val calls = mutableListOf<String>()
        val container = AppApplication.kodeinInstance.direct
        val presenter = ObjectivePresenter(
            recorder<MeditationView>(calls), RuntimeEnvironment.getApplication(),
            recorder<FileManagerRepository>(calls), recorder<MeditationsRepository>(calls), preferences,
            object : NetworkStatus {
                override fun getConnectionType() = NetworkStatus.ConnectionType.MOBILE_DATA
            },
            AppComponentFactory.appContentStateUseCase(), AppComponentFactory.clearAppContentStateUseCase(),
            container.instance(), container.instance(), recorder<Logger>(calls)
        )
        val meditation = Meditation(
            id = "quiet_mind", collectionId = "sleep_basics", name = "Aquietar a mente", collectionTitle = "Sono tranquilo",
            isFree = false, audios = listOf("a"), files = listOf(File()), videoUrl = "", order = 0,
            videoPreviewUrl = "", objectiveId = "sleep_better"
        )

        presenter.handleDownloadAction(meditation, Duration.SHORT)
        assertEquals(listOf("showMeditationDuration"), calls)

        presenter.clearStartedFlag()
        presenter.handleDownloadAction(meditation, Duration.SHORT)
        assertFalse(preferences.isDownloadsWithWifiOnly())
        assertEquals(listOf("showMeditationDuration"), calls)
    }
}
