/*
 * Drives the whole subscription path through real screens under Robolectric. Remote Config is
 * published first, PlayStore is bound as the billing service, and the collection screen is built
 * from deep-link extras. Each next screen is built by hand from the intent the previous activity
 * started for a result, because Robolectric does not launch started activities. Between steps,
 * until pumps the main looper, and the finally block publishes an empty config so that later tests
 * see no screen variant.
 */
package com.drabeza.meditation.vivo.presentation.billing.view

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drabeza.blockbuilder.billing.flow.BillingActivity
import com.drabeza.meditation.vivo.AppTestRunner
import com.drabeza.meditation.vivo.PlayStore
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.SignedInUser
import com.drabeza.meditation.vivo.presentation.collection.view.CollectionActivity
import com.drabeza.meditation.vivo.publishRemoteConfig
import com.drabeza.meditation.vivo.until
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * While Remote Config names the "ios_like" subscription screen, a locked meditation's Assinar opens
 * the alternative Google Play screen: it lists the three plans at the store's prices, buys the plan
 * tapped, stays open when the store is not paid, and its close ends the flow cancelled.
 */
@RunWith(AppTestRunner::class)
class GooglePlaySubscriptionAlternativeActivityTest {

    @get:Rule
    val user = SignedInUser(5511911150094L)

    @Test
    fun theScreenListsThePlansAndBuysTheOneTapped() = try {
        // The value has to be active before any screen reads it, so it is published before the
        // store and the activities exist.
        publishRemoteConfig(JSONObject().put("android_subscription_screen_test", "ios_like").toString())
        // Building PlayStore registers it as the bind target of the billing service in the shadow
        // package manager, so the billing screens connect to it. These prices are the texts that
        // the plans must show later.
        val store = PlayStore(mapOf("medita.google.monthly.1690" to "R$ 16,90",
            "medita.google.semesterly.full" to "R$ 59,90", "medita.google.yearly.full" to "R$ 119,90"))
        val collection = Robolectric.buildActivity(CollectionActivity::class.java, Intent(RuntimeEnvironment.getApplication(), CollectionActivity::class.java)
            .putExtra("OBJECTIVE_ID", "sleep_better").putExtra("COLLECTION_ID", "sleep_basics").putExtra("MEDITATION_ID", "relax_body")).setup().get()
        var locked: View? = null
        until("the collection's locked meditation") {
            // Measuring and laying out the list on every poll makes the RecyclerView bind its
            // rows; without a layout pass childCount stays zero.
            val list = collection.findViewById<RecyclerView>(R.id.recycler_view)!!.apply { measure(0, 0); layout(0, 0, 1080, 1920) }
            locked = (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.title)!!.text.toString() == "Aquietar a mente" }
            locked != null
        }
        // The dialog's button1 is the positive button, taken here as Assinar.
        locked!!.findViewById<View>(R.id.item_objective_meditation_layout)!!.performClick()
        until("the subscription dialog") { ShadowDialog.getLatestDialog()?.findViewById<View>(android.R.id.button1)?.isShown == true }
        ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.button1)!!.performClick()
        var paywall: Intent? = null
        // The paywall is started for a result from the collection, so it is read from
        // nextStartedActivityForResult rather than nextStartedActivity.
        until("the paywall") { paywall = shadowOf(collection).nextStartedActivityForResult?.intent; paywall != null }
        val billing = Robolectric.buildActivity(BillingActivity::class.java, paywall).setup().get()
        val screen = Robolectric.buildActivity(GooglePlaySubscriptionAlternativeActivity::class.java,
            shadowOf(billing).nextStartedActivityForResult.intent).setup().get()

        // The plans are kept in monthly, semesterly, annual order, so index 0 is monthly and index
        // 2 is annual, matching the expected price list.
        val plans = listOf(R.id.viewSubscriptionPlanMonthly, R.id.viewSubscriptionPlanSemesterly, R.id.viewSubscriptionPlanAnnual).map { screen.findViewById<View>(it)!! }
        until("the plans") { plans.all { it.isShown } }
        assertEquals(listOf("R$ 16,90", "R$ 59,90", "R$ 119,90"), plans.map { it.findViewById<TextView>(R.id.textPlanPrice)!!.text.toString() })
        // Laid out as on a phone's screen, the three plans and the subscribe button fit on it
        screen.window.decorView.apply { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)); layout(0, 0, 1080, 1920) }
        val subscribe = screen.findViewById<View>(R.id.buttonSubscribe)!!
        // The annual plan's bottom must sit at or above the button's top, and the button must end
        // within the 1920 pixel height.
        assertTrue(plans[2].bottom <= subscribe.top && subscribe.bottom <= 1920)

        plans[0].performClick()
        subscribe.performClick()
        // The list is read under the same lock that PlayStore takes when it records a request.
        until("the monthly plan's purchase") { synchronized(store.requests) { "buy" to "medita.google.monthly.1690" in store.requests } }
        // PlayStore answers every purchase with response code 1, so the screen is expected to stay
        // open.
        assertFalse(screen.isFinishing)

        screen.findViewById<View>(R.id.imageClose)!!.performClick()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
        assertTrue(screen.isFinishing)
    } finally {
        // This runs even when an assertion fails, so the subscription variant does not carry over
        // into other tests.
        publishRemoteConfig("{}")
    }
}
