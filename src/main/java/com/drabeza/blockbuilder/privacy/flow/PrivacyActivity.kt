/*
 * Hosts the privacy consent flow. createIntent stores the app version string, and onCreate passes
 * it to PrivacyFragment on a first start. onPrivacyConsentFlowFinished then finishes the activity
 * with whatever result code the fragment reports.
 */
package com.drabeza.blockbuilder.privacy.flow

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.drabeza.blockbuilder.core.extensions.finishWithResult
import com.drabeza.blockbuilder.flow.BaseFlowActivity

class PrivacyActivity : BaseFlowActivity(), PrivacyFragment.FlowListener {

    companion object {

        fun createIntent(context: Context, appVersion: String): Intent =
                Intent(context, PrivacyActivity::class.java).apply {
                    putExtra(Extra.APP_VERSION, appVersion)
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only when there is no saved state, so a recreated activity keeps its restored
        // fragment instead of adding another.
        if (savedInstanceState == null) displayPrivacyFragment()
    }

    private fun displayPrivacyFragment() {
        // An absent extra or a null extras Bundle yields an empty version string.
        val appVersion: String = intent?.extras?.getString(Extra.APP_VERSION) ?: ""
        displayInitialFragment(PrivacyFragment.newInstance(appVersion))
    }

    override fun onPrivacyConsentFlowFinished(resultCode: Int) {
        finishWithResult(resultCode)
    }

    private object Extra {
        const val APP_VERSION = "APP_VERSION"
    }
}
