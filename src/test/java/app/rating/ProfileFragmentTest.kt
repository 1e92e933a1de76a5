package app.rating

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.core.AppContextHolder
import com.drabeza.meditation.vivo.AppTestRunner
import com.drabeza.meditation.vivo.SignedInUser
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.domain.model.UserProfile
import com.drabeza.meditation.vivo.presentation.about.AboutSatyaActivity
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The profile tab greets the signed-in user by the stored name and lists its rows with their
 * labels; a row opens its screen.
 */
@RunWith(AppTestRunner::class)
class ProfileFragmentTest {

    @get:Rule
    val user = SignedInUser(5511911140001L)

    private fun <T> Single<T>.await(): T {
        val observer = subscribeOn(Schedulers.io()).test()
        repeat(2400) {
            if (observer.valueCount() > 0 || observer.errorCount() > 0) return observer.assertNoErrors().values()[0]
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun theTabGreetsTheUserByNameAndItsAboutRowOpensTheAboutScreen() {
        Single.fromCallable { AppContextHolder.getUserPreferences().setUserProfile(UserProfile("Ana", "monge")) }.await()

        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = ProfileFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        var greeting: TextView? = null
        val deadline = System.currentTimeMillis() + 60000
        while (greeting?.text.isNullOrEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            greeting = fragment.view?.findViewById(R.id.tvUserName)
            Thread.sleep(25)
        }

        assertEquals("Oi, Ana", greeting?.text.toString())
        val about = fragment.view!!.findViewById<View>(R.id.tiAbout)!!
        assertEquals("Sobre", about.findViewById<TextView>(R.id.tvTitle)!!.text.toString())
        assertEquals("Enviar opinião",
            fragment.view!!.findViewById<View>(R.id.tiFeedback)!!.findViewById<TextView>(R.id.tvTitle)!!.text.toString())
        val label = { id: Int -> fragment.view!!.findViewById<View>(id)!!.findViewById<TextView>(R.id.item_value)!!.text.toString() }
        assertEquals(listOf("Notificações", "Meus downloads", "Vídeos"),
            listOf(R.id.tiNotification, R.id.tiDownloads, R.id.tiVideo).map(label))
        about.performClick()
        assertEquals(AboutSatyaActivity::class.java.name, shadowOf(host).nextStartedActivity.component?.className)
    }
}
