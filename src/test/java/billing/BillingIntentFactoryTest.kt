package billing

import com.drabeza.blockbuilder.billing.flow.BillingActivity
import com.drabeza.meditation.vivo.AppTestRunner
import com.drabeza.meditation.vivo.presentation.billing.view.GooglePlaySubscriptionActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A paywall (home, collection, player...) opens the billing flow in its Google Play mode, which
 * opens the subscription screen that the theme names: the default one while Remote Config says
 * "default".
 */
@RunWith(AppTestRunner::class)
class BillingIntentFactoryTest {

    @Test
    fun aPaywallOpensTheBillingFlowOnTheGooglePlaySubscriptionScreen() {
        val intent = BillingIntentFactory.createSubscriptionIntent(BillingActivity, RuntimeEnvironment.getApplication())
        assertEquals(BillingActivity::class.java.name, intent.component?.className)

        val activity = Robolectric.buildActivity(BillingActivity::class.java, intent).setup().get()
        val googlePlay = shadowOf(activity).nextStartedActivityForResult
        assertEquals(GooglePlaySubscriptionActivity::class.java.name, googlePlay.intent.component?.className)
    }
}
