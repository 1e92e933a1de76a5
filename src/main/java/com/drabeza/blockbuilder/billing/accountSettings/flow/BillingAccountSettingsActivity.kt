/*
 * Hosts the billing account settings flow. On first creation it shows
 * BillingAccountSettingsFragment as the initial fragment and keeps a reference to it. Back presses
 * go to that fragment first, and the activity finishes with RESULT_OK only when the fragment
 * reports it did not handle the press.
 */
package com.drabeza.blockbuilder.billing.accountSettings.flow

import android.app.Activity
import android.os.Bundle
import com.drabeza.blockbuilder.core.extensions.finishWithResult
import com.drabeza.blockbuilder.flow.BaseFlowActivity

/**
 * Defines the entry point of Billing Account Settings flow.
 */
class BillingAccountSettingsActivity : BaseFlowActivity() {

    private var billingAccountSettingsFragment: BillingAccountSettingsFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only when there is no saved state, so the fragment field below is assigned only on
        // a fresh start.
        if (savedInstanceState == null) displayBillingAccountSettingsFragment()
    }

    private fun displayBillingAccountSettingsFragment() {
        BillingAccountSettingsFragment.newInstance().let {
            billingAccountSettingsFragment = it
            displayInitialFragment(it)
        }
    }

    override fun onBackPressed() {
        // Finishes only when the fragment exists and its onBackPressed returns false.
        if (billingAccountSettingsFragment?.onBackPressed() == false) {
            finishWithResult(resultCode = Activity.RESULT_OK)
        }
    }

}
