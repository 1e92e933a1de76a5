package app.objective.presenter

import app.core.AppContextHolder
import app.di.AppComponentFactory
import app.logging.Logger
import app.repository.FileManagerRepository
import app.repository.MeditationsRepository
import com.drabeza.meditation.vivo.AppApplication
import com.drabeza.meditation.vivo.AppTestRunner
import com.drabeza.meditation.vivo.SignedInUser
import com.drabeza.meditation.vivo.domain.model.File
import com.drabeza.meditation.vivo.domain.model.Meditation
import com.drabeza.meditation.vivo.presentation.base.model.Duration
import meditation.view.MeditationView
import network.NetworkStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy

/**
 * Over mobile data a user whose downloads are Wi-Fi only is asked before a download; saying yes
 * turns Wi-Fi only off, so the next download goes ahead without asking again.
 */
@RunWith(AppTestRunner::class)
class ObjectivePresenterTest {

    @get:Rule
    val user = SignedInUser(5511911120202L)

    /** Records the name of each call; the calls made here return nothing. */
    private inline fun <reified T> recorder(calls: MutableList<String>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            calls.add(method.name); null
        } as T

    @Test
    fun aWifiOnlyUserOnMobileDataIsAskedOnce() {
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
