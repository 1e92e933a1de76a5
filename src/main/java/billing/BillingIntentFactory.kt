package billing

import org.kodein.di.Instance
import org.kodein.di.TT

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

object BillingIntentFactory {

  const val DEFAULT_MODE = 0

  /**
   * Always ONLY_GOOGLE_PLAY mode; the theme picks which subscription activity opens.
   */
  fun BillingActivity.Companion.createSubscriptionIntent(context: Context): Intent {
    val fetchSubscriptionScreenModeUseCase: ThemeUseCase by AppApplication.kodeinInstance.Instance(TT(SubscriptionModeTypeRef()), null)
    return createIntent(context, BillingFragment.BillingMode.ONLY_GOOGLE_PLAY,
        // A missing screen mode falls back to the default subscription screen
        when (Single.fromCallable(AppContentStateCallable(fetchSubscriptionScreenModeUseCase)).blockingGet()) {
          null, ThemeUseCase.Theme.DEFAULT -> GooglePlaySubscriptionActivity::class.java
          ThemeUseCase.Theme.SECONDARY -> GooglePlaySubscriptionAlternativeActivity::class.java
        })
  }


}
