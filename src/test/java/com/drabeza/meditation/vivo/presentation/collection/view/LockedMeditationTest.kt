/*
 * Opens the collection screen for a signed-in user with no subscription, finds the row titled
 * "Aquietar a mente" and taps it. The local await helper pumps the main looper and returns the
 * first non-null value its finder yields, so each wait hands back the view it found. The test then
 * requires the subscription dialog and no started screen.
 */
package com.drabeza.meditation.vivo.presentation.collection.view

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drabeza.meditation.vivo.AppTestRunner
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.SignedInUser
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * A meditation that is not free stays locked for a user without a subscription: a tap on it asks
 * the user to subscribe instead of playing it.
 */
@RunWith(AppTestRunner::class)
class LockedMeditationTest {

    @get:Rule
    val user = SignedInUser(5511911150004L)

    /**
     * Unlike until, this helper idles before the first check and returns what it found instead of
     * a Boolean. It throws after 60 seconds.
     */
    private fun <T : Any> await(what: String, find: () -> T?): T {
        val deadline = System.currentTimeMillis() + 60000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            find()?.let { return it }
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out waiting for $what")
            Thread.sleep(25)
        }
    }

    @Test
    fun aTapOnALockedMeditationAsksAnUnpaidUserToSubscribe() {
        val intent = Intent(RuntimeEnvironment.getApplication(), CollectionActivity::class.java)
            .putExtra("OBJECTIVE_ID", "sleep_better")
            .putExtra("COLLECTION_ID", "sleep_basics")
            .putExtra("MEDITATION_ID", "relax_body")
        val activity = Robolectric.buildActivity(CollectionActivity::class.java, intent).setup().get()
        val locked = await("the collection's locked meditation") {
            val list = activity.findViewById<RecyclerView>(R.id.recycler_view)!!.apply { measure(0, 0); layout(0, 0, 1080, 1920) }
            (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.title)!!.text.toString() == "Aquietar a mente" }
        }
        // This discards whatever was started during setup, so the final assertion sees only what
        // the tap started.
        shadowOf(activity).clearNextStartedActivities()

        locked.findViewById<View>(R.id.item_objective_meditation_layout)!!.performClick()
        await("the subscription dialog") {
            // Matching the message text ties the wait to the subscription prompt rather than to
            // any dialog, and takeIf isShowing skips a dialog that has already been dismissed.
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message)
                ?.takeIf { it.text.toString() == activity.getString(R.string.dialog_schedule_subscription_popup_description) }
        }
        // A null here means the tap opened no other screen along with the dialog.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
