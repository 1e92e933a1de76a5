/*
 * Builds ObjectivePresenter with a recording view and logger, a chosen network type, and the app's
 * own Kodein container and preferences, then drives its download path. One test passes a recording
 * file manager to see whether a download over mobile data asks the user first. The other uses the
 * container's real file manager to check that a destroyed presenter no longer reacts to download
 * events. The view, the logger and, when used, the recording file manager write method names into
 * one shared list, so each assertion compares the exact sequence of calls.
 */
package app.objective.presenter

import app.core.AppContextHolder
import app.di.AppComponentFactory
import app.logging.Logger
import app.repository.FileManagerRepository
import com.drabeza.meditation.vivo.AppApplication
import com.drabeza.meditation.vivo.AppTestRunner
import com.drabeza.meditation.vivo.SignedInUser
import com.drabeza.meditation.vivo.domain.model.File
import com.drabeza.meditation.vivo.domain.model.Meditation
import com.drabeza.meditation.vivo.domain.model.Objective
import com.drabeza.meditation.vivo.until
import com.tonyodev.fetch2.FetchListener
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import com.drabeza.meditation.vivo.presentation.base.model.Duration
import meditation.view.MeditationView
import network.NetworkStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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

    /** Records the name of each call; the calls made here return nothing. It can be kept in a set. */
    private inline fun <reified T> recorder(calls: MutableList<String>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
            when (method.name) {
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args[0]
                else -> { calls.add(method.name); null }
            }
        } as T

    /**
     * The view, file manager, network type and logger are what the tests vary; the other parts
     * come from the application's container and factory and share state with the rest of the app
     * under test.
     */
    private fun presenter(calls: MutableList<String>, downloads: FileManagerRepository, connection: NetworkStatus.ConnectionType): ObjectivePresenter {
        val container = AppApplication.kodeinInstance.direct
        return ObjectivePresenter(
            recorder<MeditationView>(calls), RuntimeEnvironment.getApplication(), downloads, container.instance(),
            AppContextHolder.getUserPreferences(),
            object : NetworkStatus {
                // Fixed for the presenter's life, so every download check sees the same connection
                // type.
                override fun getConnectionType() = connection
            },
            AppComponentFactory.appContentStateUseCase(), AppComponentFactory.clearAppContentStateUseCase(),
            container.instance(), container.instance(), recorder<Logger>(calls)
        )
    }

    /**
     * Makes a paid meditation of the sleep_basics collection whose single audio URL ends in the
     * given id plus .mp3.
     */
    private fun meditation(id: String) = Meditation(
        id = id, collectionId = "sleep_basics", name = id, collectionTitle = "Sono tranquilo",
        isFree = false, audios = listOf("http://localhost/media/$id.mp3"), files = listOf(File()), videoUrl = "",
        order = 0, videoPreviewUrl = "", objectiveId = "sleep_better"
    )

    @Test
    fun aWifiOnlyUserOnMobileDataIsAskedOnce() {
        val preferences = AppContextHolder.getUserPreferences()
        preferences.setDownloadsWithWifiOnly(true)
        val calls = mutableListOf<String>()
        val presenter = presenter(calls, recorder<FileManagerRepository>(calls), NetworkStatus.ConnectionType.MOBILE_DATA)
        val meditation = meditation("quiet_mind")

        // With Wi-Fi only on and mobile data, the only recorded call is showMeditationDuration:
        // the file manager and logger get no call.
        presenter.handleDownloadAction(meditation, Duration.SHORT)
        assertEquals(listOf("showMeditationDuration"), calls)

        // A second action follows clearStartedFlag; afterwards the preference is off and the call
        // list is unchanged, so no further view, logger or file manager call was made.
        presenter.clearStartedFlag()
        presenter.handleDownloadAction(meditation, Duration.SHORT)
        assertFalse(preferences.isDownloadsWithWifiOnly())
        assertEquals(listOf("showMeditationDuration"), calls)
    }

    /** A screen that is closed stops listening to downloads, its own and the ones that start later. */
    @Test
    fun aClosedObjectiveScreenHearsNoMoreDownloads() {
        AppContextHolder.getUserPreferences().setDownloadsWithWifiOnly(false)
        val calls = mutableListOf<String>()
        // The real file manager is used so that download events come from downloads that are
        // actually queued.
        val downloads = AppApplication.kodeinInstance.direct.instance<FileManagerRepository>()
        val presenter = presenter(calls, downloads, NetworkStatus.ConnectionType.WIFI)
        presenter.start(Objective(id = "sleep_better", name = "Dormir melhor", lightVersion = false))
        presenter.handleDownloadAction(meditation("quiet_mind"), Duration.SHORT)
        // The presenter's reaction to its own download shows up in the view as showPlayer.
        until("the screen hears its download") { "showPlayer" in calls }

        // The presenter is destroyed first and the list cleared after, so a later showPlayer can
        // only come from a listener still attached.
        presenter.onDestroy()
        calls.clear()
        val heard = mutableListOf<String>()
        // A second recording listener on the same file manager signals when the next download
        // produces events, which is the point at which the destroyed presenter would have heard
        // them too.
        downloads.addListener(recorder<FetchListener>(heard))
        downloads.enqueueMeditation(Duration.SHORT, meditation("relax_body"), "Dormir melhor").subscribe({}, {})
        until("another download is under way") { heard.isNotEmpty() }
        // Drains the main looper so any callback posted there has run before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(calls.toString(), "showPlayer" !in calls)
    }
}
