package billing

import android.content.Context
import android.content.Intent
import app.meditation.usecases.ThemeUseCase
import app.meditation.callable.AppContentStateCallable
import com.drabeza.blockbuilder.billing.flow.BillingActivity
import com.drabeza.blockbuilder.billing.flow.BillingFragment
import com.drabeza.meditation.vivo.AppApplication
import com.drabeza.meditation.vivo.presentation.billing.view.GooglePlaySubscriptionActivity
import com.drabeza.meditation.vivo.presentation.billing.view.GooglePlaySubscriptionAlternativeActivity
import io.reactivex.Single
import v9.K_2
import v9.o_2

object BillingIntentFactory {

  const val DEFAULT_MODE = 0

  /**
   * Always ONLY_GOOGLE_PLAY mode; the theme picks which subscription activity opens.
   */
  fun BillingActivity.Companion.createSubscriptionIntent(context: Context): Intent {
    val fetchSubscriptionScreenModeUseCase: ThemeUseCase by o_2.a(AppApplication.injector, K_2.a(SubscriptionModeTypeRef().a()), null)
    return createIntent(context, BillingFragment.BillingMode.ONLY_GOOGLE_PLAY,
        // A missing screen mode falls back to the default subscription screen
        when (Single.fromCallable(AppContentStateCallable(fetchSubscriptionScreenModeUseCase)).blockingGet()) {
          null, ThemeUseCase.Theme.DEFAULT -> GooglePlaySubscriptionActivity::class.java
          ThemeUseCase.Theme.SECONDARY -> GooglePlaySubscriptionAlternativeActivity::class.java
        })
  }


}
