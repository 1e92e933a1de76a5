package home.screen

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.AppContextHolder
import com.drabeza.blockbuilder.auth.provideAuthModule
import com.drabeza.meditation.vivo.AppTestRunner
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.domain.model.UserProfile
import com.drabeza.meditation.vivo.presentation.home.view.NavigationActivity
import com.drabeza.meditation.vivo.presentation.ixdetia.view.IxdeTiaActivity
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kiwi.KiwiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Bundle

/**
 * The home tab of a signed-in user greets them by name and lists the four shortcuts; the unguided
 * meditation shortcut opens its settings screen.
 */
@RunWith(AppTestRunner::class)
class HomeFragmentTest {

    private lateinit var server: KiwiServer

    @Before
    fun startServer() {
        server = KiwiServer("5f0c7a3e-2b1d-4c8e-9a6f-1e2d3c4b5a69", KiwiServer.DEFAULT_PORT).start()
    }

    @After
    fun stopServer() = server.stop()

    private fun <T> Single<T>.await(): T {
        val observer = subscribeOn(Schedulers.io()).test()
        repeat(400) {
            if (observer.valueCount() > 0 || observer.errorCount() > 0) return observer.assertNoErrors().values()[0]
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    private fun until(what: String, check: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out waiting for $what")
    }

    @Test
    fun greetsTheSignedInUserAndOpensAShortcut() {
        val pin = provideAuthModule().msisdnPinAuth
        val msisdn = 5511911120201L
        pin.requestPincode(msisdn).await()
        val sent = server.lastPincodeSentTo(msisdn)
        pin.signUp(msisdn, sent).await()
        pin.signIn(msisdn, sent).await()
        AppContextHolder.getUserPreferences().setUserProfile(UserProfile(userName = "Ana"))

        val app = RuntimeEnvironment.getApplication()
        val navigation = Robolectric.buildActivity(
            NavigationActivity::class.java, NavigationActivity.createIntent(app, Bundle())
        ).setup().get()

        val greeting = { navigation.findViewById<TextView>(R.id.tvGreeting)?.text?.toString() }
        until("the greeting") { greeting() == app.getString(R.string.home_greeting, "Ana") }

        val shortcuts = { navigation.findViewById<RecyclerView>(R.id.rvHomeCollections)!! }
        until("the shortcuts") { (shortcuts()?.adapter?.itemCount ?: 0) == 4 }
        val list = shortcuts()!!
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val unguided = list.findViewHolderForAdapterPosition(2)!!.itemView
        assertEquals(app.getString(R.string.no_guide_text), unguided.findViewById<TextView>(R.id.title)!!.text.toString())
        unguided.findViewById<android.view.View>(R.id.container_layout)!!.performClick()

        val next = shadowOf(navigation).nextStartedActivity
        assertTrue(next != null)
        assertEquals(IxdeTiaActivity::class.java.name, next.component?.className)
    }
}
