/*
 * Hosts ProfileFragment in a bare AppCompatActivity under Robolectric and checks its greeting, row
 * labels, row navigation, reminders switch and feedback flow. Preferences are written on an IO
 * thread and awaited before the tab is added, and profileTab polls until a test-specific readiness
 * check on the view passes. The feedback test submits the form twice and watches the signed-in
 * user's local server for the feedback requests. It then runs the app's scheduled jobs until the
 * tracked events are posted. Test methods run in name order, as the annotation fixes.
 */
package app.rating

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import app.core.AppContextHolder
import com.drabeza.meditation.vivo.AppTestRunner
import com.drabeza.meditation.vivo.SignedInUser
import com.drabeza.meditation.vivo.TestAppApplication
import com.drabeza.meditation.vivo.until
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.domain.model.UserProfile
import com.drabeza.meditation.vivo.presentation.about.AboutSatyaActivity
import com.drabeza.meditation.vivo.presentation.profile.view.FeedbackActivity
import com.drabeza.meditation.vivo.presentation.settings.view.AlarmActivity
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The profile tab greets the signed-in user by the stored name and lists its rows with their
 * labels; a row opens its screen; the reminders' switch shows their setting and asks for their time
 * only when the user turns them on; the feedback form that its row opens sends to the server, and its
 * tracked events follow with the SDK's sync.
 */
@RunWith(AppTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the feedback first, while the app's Kiwi SDK is the class's first
class ProfileFragmentTest {

    @get:Rule
    val user = SignedInUser(5511911140001L)

    /**
     * Subscribes on an IO thread, then every 25 ms for at most 2400 rounds (about a minute) drains
     * the main looper until a value or an error arrives; it returns the first value, fails on an
     * error, and throws when the rounds run out.
     */
    private fun <T> Single<T>.await(): T {
        val observer = subscribeOn(Schedulers.io()).test()
        repeat(2400) {
            if (observer.valueCount() > 0 || observer.errorCount() > 0) return observer.assertNoErrors().values()[0]
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    /** The tab's rows are inflated off the main thread: waits up to a minute for them to be ready. */
    private fun profileTab(host: AppCompatActivity, ready: (View?) -> Boolean): ProfileFragment {
        val fragment = ProfileFragment()
        // commitNow attaches the fragment to the activity's content at once, but its rows still
        // need the looper drains below.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val deadline = System.currentTimeMillis() + 60000
        // The loop gives up after 60 s even if the view is not ready; the test's own asserts then
        // report what is missing.
        while (!ready(fragment.view) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
        return fragment
    }

    @Test
    fun theTabGreetsTheUserByNameAndItsAboutRowOpensTheAboutScreen() {
        // The profile is stored before the tab is added, so the readiness check waits for a name
        // that is already in place.
        Single.fromCallable { AppContextHolder.getUserPreferences().setUserProfile(UserProfile("Ana", "monge")) }.await()

        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The tab counts as ready once the name view holds any text.
        val fragment = profileTab(host) { !it?.findViewById<TextView>(R.id.tvUserName)?.text.isNullOrEmpty() }

        assertEquals("Oi, Ana", fragment.view!!.findViewById<TextView>(R.id.tvUserName)!!.text.toString())
        val about = fragment.view!!.findViewById<View>(R.id.tiAbout)!!
        assertEquals("Sobre", about.findViewById<TextView>(R.id.tvTitle)!!.text.toString())
        assertEquals("Enviar opinião",
            fragment.view!!.findViewById<View>(R.id.tiFeedback)!!.findViewById<TextView>(R.id.tvTitle)!!.text.toString())
        // Each row shows its label in item_value; the three rows are mapped in the order of the
        // expected list.
        val label = { id: Int -> fragment.view!!.findViewById<View>(id)!!.findViewById<TextView>(R.id.item_value)!!.text.toString() }
        assertEquals(listOf("Notificações", "Meus downloads", "Vídeos"),
            listOf(R.id.tiNotification, R.id.tiDownloads, R.id.tiVideo).map(label))
        about.performClick()
        // Only the class name of the started intent's component is compared.
        assertEquals(AboutSatyaActivity::class.java.name, shadowOf(host).nextStartedActivity.component?.className)
    }

    @Test
    fun feedbackSentFromTheFeedbackRowAndItsTrackedEventsReachTheServer() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The tab counts as ready as soon as the feedback row exists; its texts are not checked in
        // this test.
        val fragment = profileTab(host) { it?.findViewById<View>(R.id.tiFeedback) != null }
        /** Opens the form from the feedback row and answers its two questions. */
        fun answeredForm(): FeedbackActivity {
            fragment.view!!.findViewById<View>(R.id.tiFeedback)!!.performClick()
            // Robolectric does not launch a started intent, so the form is built from the intent
            // the row started.
            val form = Robolectric.buildActivity(FeedbackActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            (form.findViewById<RadioGroup>(R.id.feedback_radiogroup_about)!!.getChildAt(3) as RadioButton).isChecked = true
            (form.findViewById<RadioGroup>(R.id.feedback_radiogroup_recommend)!!.getChildAt(3) as RadioButton).isChecked = true
            return form
        }
        val form = answeredForm()
        form.findViewById<EditText>(R.id.feedback_edit_email)!!.setText("ana@example.com")
        form.findViewById<EditText>(R.id.feedback_edit_comment_content)!!.setText("Gosto das meditações curtas")
        form.findViewById<View>(R.id.feedback_button_submit_feedback)!!.performClick()

        val deadline = System.currentTimeMillis() + 60000
        // Sending runs off the main thread, so the local server is polled with repeated looper
        // drains instead of a single drain.
        while (user.server.received("/api/1.0/feedback").isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
        // The whole list of recorded requests becomes one string, so the check is a substring
        // search for the e-mail and the comment.
        val sent = user.server.received("/api/1.0/feedback").toString()
        assertTrue(sent, "ana@example.com" in sent && "Gosto das meditações curtas" in sent)

        // With no e-mail the form sends as well.
        val anonymous = answeredForm()
        // Only the comment is filled in this new form; its e-mail field stays empty.
        anonymous.findViewById<EditText>(R.id.feedback_edit_comment_content)!!.setText("Sem e-mail, mas gosto")
        anonymous.findViewById<View>(R.id.feedback_button_submit_feedback)!!.performClick()
        until("the feedback without an e-mail at the server") { "Sem e-mail, mas gosto" in user.server.received("/api/1.0/feedback").toString() }

        // The form's events are kept by the Kiwi SDK and sent by its scheduled sync.
        while (user.server.received("/api/1.0/events").isEmpty() && System.currentTimeMillis() < deadline + 60000) {
            // Runs the jobs the test application has scheduled, among them the SDK's sync, every
            // 100 ms until events reach the server or the earlier deadline plus another minute
            // passes.
            TestAppApplication.runScheduledJobs()
            Thread.sleep(100)
        }
        val events = user.server.received("/api/1.0/events").toString()
        // The events must name the contact form and carry a rating of 4, matching the fourth
        // option chosen in each radio group.
        assertTrue(events, "external_app_type=question_contact_us" in events && "\"rating\":\"4\"" in events)
    }

    @Test
    fun theTabShowsRemindersOnAndOnlyTurningThemOnAsksForTheirTime() {
        Single.fromCallable { AppContextHolder.getUserPreferences().setAreNotificationsEnabled(true) }.await()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val switch = { view: View? -> view?.findViewById<View>(R.id.tiNotification)?.findViewById<SwitchCompat>(R.id.switch_btn) }
        // The tab counts as ready once the reminders switch is checked, which shows the stored
        // setting.
        val fragment = profileTab(host) { switch(it)?.isChecked == true }
        // Showing the switch as on starts no screen by itself.
        assertNull(shadowOf(host).nextStartedActivity)

        val row = fragment.view!!.findViewById<View>(R.id.tiNotification)!!
        // The first click turns reminders off and starts nothing; the second turns them back on,
        // and only then does the alarm screen open.
        row.performClick()
        assertNull(shadowOf(host).nextStartedActivity)
        row.performClick()
        assertEquals(AlarmActivity::class.java.name, shadowOf(host).nextStartedActivity.component?.className)
    }
}
