package objective

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.AppContextHolder
import com.drabeza.blockbuilder.auth.provideAuthModule
import com.drabeza.meditation.vivo.AppTestRunner
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.domain.model.FollowingObjectives
import com.drabeza.meditation.vivo.presentation.home.view.NavigationActivity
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
import org.robolectric.Shadows.shadowOf

/**
 * The home tab lists the objectives that the user follows; a tap on one opens its screen, which
 * shows the objective's S.O.S. meditations and its popular meditations.
 */
@RunWith(AppTestRunner::class)
class ObjectiveFragmentTest {

    private lateinit var server: KiwiServer

    @Before
    fun startServer() {
        server = KiwiServer("5f0c7a3e-2b1d-4c8e-9a6f-1e2d3c4b5a69", KiwiServer.DEFAULT_PORT).start()
    }

    @After
    fun stopServer() = server.stop()

    private fun <T : Any> Single<T>.await(): T {
        val observer = subscribeOn(Schedulers.io()).test()
        return waitFor("the account") { observer.assertNoErrors().values().firstOrNull() }
    }

    /** The screens keep their progress in the signed-in account's store. */
    private fun signIn(msisdn: Long) {
        val pin = provideAuthModule().msisdnPinAuth
        pin.requestPincode(msisdn).await()
        val sent = server.lastPincodeSentTo(msisdn)
        pin.signUp(msisdn, sent).await()
        pin.signIn(msisdn, sent).await()
    }

    private fun <T : Any> waitFor(what: String, find: () -> T?): T {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            find()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("timed out waiting for $what")
    }

    private fun View.all(): List<View> =
        listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).all() } else emptyList()

    private fun RecyclerView.texts(): List<String> =
        all().filterIsInstance<TextView>().filter { it.id == R.id.title }.map { it.text.toString() }

    @Test
    fun aTappedObjectiveOpensItsScreen() {
        signIn(5511911120201L)
        AppContextHolder.getUserPreferences().setFollowingObjectives(FollowingObjectives(objectiveIds = mutableListOf("sleep_better")))
        val activity = Robolectric.buildActivity(NavigationActivity::class.java).setup().get()
        val card = waitFor("the objective cards") {
            activity.window.decorView.all().firstOrNull {
                it.id == R.id.objective_card && it.findViewById<TextView>(R.id.title)!!.text == "Dormir melhor"
            }
        }

        card.performClick()

        val screen = waitFor("the objective's screen") {
            activity.supportFragmentManager.fragments.filterIsInstance<ObjectiveFragment>().firstOrNull()?.view
        }
        assertEquals("Dormir melhor", screen.findViewById<TextView>(R.id.objective_detail_title)!!.text.toString())
        val populars = screen.findViewById<RecyclerView>(R.id.rvPopulars)!!
        assertTrue(waitFor("the popular meditations") { populars.texts().takeIf { it.isNotEmpty() } }
            .contains("Aquietar a mente"))
        val sos = screen.findViewById<RecyclerView>(R.id.rvSOS)!!
        assertEquals(listOf("Respiração da noite"), waitFor("the S.O.S. meditations") { sos.texts().takeIf { it.isNotEmpty() } })
    }
}
