/*
 * Builds the intent that opens the Google Play-only billing flow and aims it at one of two
 * subscription screen classes, chosen by the theme a ThemeUseCase reports. The use case comes from
 * the application's Kodein container. Its theme is read synchronously on the caller's thread. The
 * top-level and extension functions all forward to the one factory method.
 */
package billing

import org.kodein.di.Instance
import org.kodein.di.TT

import android.content.Context
import android.content.Intent
import app.meditation.usecases.ThemeUseCase
import com.drabeza.blockbuilder.billing.flow.BillingActivity
import com.drabeza.blockbuilder.billing.flow.BillingFragment
import com.drabeza.meditation.vivo.AppApplication
import com.drabeza.meditation.vivo.presentation.billing.view.GooglePlaySubscriptionActivity
import com.drabeza.meditation.vivo.presentation.billing.view.GooglePlaySubscriptionAlternativeActivity
import io.reactivex.Single

object BillingIntentFactory {

  const val DEFAULT_MODE = 0

  /**
   * Only the screen class varies. The context and the ONLY_GOOGLE_PLAY mode pass to createIntent
   * unchanged.
   */
  fun createSubscriptionIntent(billingActivity: BillingActivity.Companion, context: Context): Intent {
    val fetchSubscriptionScreenModeUseCase: ThemeUseCase by AppApplication.kodeinInstance.Instance(TT(SubscriptionModeTypeRef()), null)
    // blockingGet holds the calling thread until getTheme returns and throws if getTheme fails.
    // The when is used as a value, so a new Theme constant needs a branch here before the code
    // compiles.
    return billingActivity.createIntent(context, BillingFragment.BillingMode.ONLY_GOOGLE_PLAY,
        // A missing screen mode falls back to the default subscription screen
        when (Single.fromCallable(fetchSubscriptionScreenModeUseCase::getTheme).blockingGet()) {
          null, ThemeUseCase.Theme.DEFAULT -> GooglePlaySubscriptionActivity::class.java
          ThemeUseCase.Theme.IOS_LIKE -> GooglePlaySubscriptionAlternativeActivity::class.java
        })
  }


}

/** The forms the screens call the factory in: createSubscriptionIntent(BillingActivity, context), */
fun createSubscriptionIntent(billingActivity: BillingActivity.Companion, context: Context): Intent =
    BillingIntentFactory.createSubscriptionIntent(billingActivity, context)

/** BillingActivity.createSubscriptionIntent(context) */
@JvmName("subscriptionIntent")
fun BillingActivity.Companion.createSubscriptionIntent(context: Context): Intent =
    BillingIntentFactory.createSubscriptionIntent(this, context)

/** and BillingActivity.billingIntent(activity), the paywall's. */
fun BillingActivity.Companion.billingIntent(context: Context): Intent =
    BillingIntentFactory.createSubscriptionIntent(this, context)
