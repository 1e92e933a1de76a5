/*
 * Image view used as the close control of the billing flow: a tap finishes the hosting
 * BillingActivity with RESULT_CANCELED, then sends a close-click analytics event tagged with the
 * current fragment's screen name. Both steps do nothing unless the view's context is the
 * BillingActivity itself.
 */
package com.drabeza.blockbuilder.billing.flow.custom

import android.app.Activity
import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.drabeza.blockbuilder.billing.flow.BillingActivity
import com.drabeza.blockbuilder.billing.flow.choosePaymentOption.analyticsEvents.BillingCloseButtonClickAnalyticsEvent
import com.drabeza.blockbuilder.core.extensions.finishWithResult

class CloseBillingFlowButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * The listener is attached here, so the button only reacts to taps when it was inflated from
     * layout XML, not when created in code.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        this.setOnClickListener {
            finishBillingActivity()
            trackClickAnalyticsEvent()
        }
    }

    private fun finishBillingActivity() {
        val activity = context as? BillingActivity ?: return

        activity.finishWithResult(Activity.RESULT_CANCELED)
    }

    companion object {
        /** The shared click listener's (DispatchingClickListener) form of the close tap. */
        fun handleCloseClick(button: CloseBillingFlowButton, view: android.view.View) {
            button.finishBillingActivity()
            button.trackClickAnalyticsEvent()
        }
    }

    private fun trackClickAnalyticsEvent() {
        val activity = context as? BillingActivity ?: return
        // No event is sent when the billing fragment or its current page is absent.
        val currentSalesFragment = activity.billingFragment?.currentFragment ?: return

        BillingCloseButtonClickAnalyticsEvent(currentSalesFragment.analyticsScreenName).track()
    }
}
