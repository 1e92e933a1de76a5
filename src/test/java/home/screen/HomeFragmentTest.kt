package home.screen

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.AppContextHolder
import com.drabeza.meditation.vivo.AppTestRunner
import com.drabeza.meditation.vivo.SignedInUser
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.domain.model.UserProfile
import com.drabeza.meditation.vivo.presentation.home.view.NavigationActivity
import com.drabeza.meditation.vivo.presentation.ixdetia.view.IxdeTiaActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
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

    @get:Rule
    val user = SignedInUser(5511911120201L)

    private fun until(what: String, check: () -> Boolean) {
        repeat(1200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out waiting for $what")
    }

    @Test
    fun greetsTheSignedInUserAndOpensAShortcut() {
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
