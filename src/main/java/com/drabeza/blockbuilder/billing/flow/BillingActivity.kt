/*
 * Starts BillingFragment with the mode and the optional custom Google Play Activity class from the
 * launching intent, then waits for the fragment's FlowListener call and finishes with that result
 * code. createIntent and displayBillingFragment share the Extra keys. On recreation the activity
 * looks up the restored fragment instead of creating a new one, so billingFragment stays set for
 * back handling.
 */
package com.drabeza.blockbuilder.billing.flow

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.drabeza.blockbuilder.core.extensions.finishWithResult
import com.drabeza.blockbuilder.flow.BaseFlowActivity

/**
 * Hosts the billing flow's stages (BillingFragment), as AuthActivity hosts the sign-in ones, and
 * finishes with the flow's result: RESULT_OK once a subscription was created.
 */
class BillingActivity : BaseFlowActivity(), BillingFragment.FlowListener {

    var billingFragment: BillingFragment? = null
        private set

    /**
     * A missing or mistyped mode extra falls back to USER_CHOICE, and a missing class falls back
     * to null, which BillingFragment treats as no custom screen.
     */
    private fun displayBillingFragment() {
        val billingMode = intent?.getSerializableExtra(Extra.BILLING_MODE) as? BillingFragment.BillingMode
                ?: BillingFragment.BillingMode.USER_CHOICE
        val customGooglePlayFlowActivityClass = intent?.getSerializableExtra(Extra.CUSTOM_GOOGLE_PLAY_FLOW_ACTIVITY_CLASS) as? Class<*>

        billingFragment = BillingFragment.newInstance(billingMode, customGooglePlayFlowActivityClass)
        billingFragment?.let(::displayInitialFragment)
    }

    override fun onBillingFlowFinished(resultCode: Int) {
        finishWithResult(resultCode)
    }

    /**
     * The fragment gets the back press first, and the default handling runs only when it returns
     * false.
     */
    override fun onBackPressed() {
        if (billingFragment?.onBackPressed() == false) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreation keeps the restored fragment in place of adding another.
        if (savedInstanceState == null) displayBillingFragment()
        else billingFragment = supportFragmentManager.fragments.firstOrNull { it is BillingFragment } as? BillingFragment
    }

    private object Extra {
        const val BILLING_MODE = "BILLING_MODE"
        const val CUSTOM_GOOGLE_PLAY_FLOW_ACTIVITY_CLASS = "CUSTOM_GOOGLE_PLAY_FLOW_ACTIVITY_CLASS"
    }

    companion object {
        /**
         * Class is Serializable, so it can travel as an extra; passing null puts a null extra that
         * reads back as null.
         */
        fun createIntent(
            context: Context,
            billingMode: BillingFragment.BillingMode = BillingFragment.BillingMode.USER_CHOICE,
            customGooglePlayFlowActivityClass: Class<*>? = null
        ): Intent = Intent(context, BillingActivity::class.java)
            .putExtra(Extra.BILLING_MODE, billingMode)
            .putExtra(Extra.CUSTOM_GOOGLE_PLAY_FLOW_ACTIVITY_CLASS, customGooglePlayFlowActivityClass)
    }
}
