/*
 * Hosts the personal data visualization flow. createIntent stores one string, which defaults to
 * empty, and onCreate passes it to PersonalDataVisualizationFragment on a first start. The
 * activity implements no flow listener and never calls finishWithResult.
 */
package com.drabeza.blockbuilder.privacy.flow

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.drabeza.blockbuilder.flow.BaseFlowActivity

class PersonalDataVisualizationActivity : BaseFlowActivity() {

    companion object {

        fun createIntent(context: Context, extraData: String = ""): Intent =
            Intent(context, PersonalDataVisualizationActivity::class.java)
                .putExtra(Extra.EXTRA_DATA, extraData)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the restored fragment is already in place, so it is not added again.
        if (savedInstanceState == null) displayPersonalDataVisualizationFragment()
    }

    private fun displayPersonalDataVisualizationFragment() {
        // A missing extra becomes an empty string.
        val extraData = intent?.getStringExtra(Extra.EXTRA_DATA) ?: ""
        displayInitialFragment(PersonalDataVisualizationFragment.newInstance(extraData))
    }

    private object Extra {

        const val EXTRA_DATA = "EXTRA_DATA"
    }
}
