/*
 * Hosts the personal data exclusion flow. createIntent stores four strings as Intent extras, and
 * onCreate passes them to PersonalDataExclusionFragment on a first start. When that fragment calls
 * onPersonalDataExclusionRequestFlowFinished, the activity finishes with the reported code. The
 * same Extra names must be used for writing and reading, or the fragment gets empty strings.
 */
package com.drabeza.blockbuilder.privacy.flow

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.drabeza.blockbuilder.core.extensions.finishWithResult
import com.drabeza.blockbuilder.flow.BaseFlowActivity

class PersonalDataExclusionActivity : BaseFlowActivity(), PersonalDataExclusionFragment.FlowListener {

    companion object {

        fun createIntent(context: Context, zendeskUrl: String, zendeskAppId: String, zendeskClientId: String, applicationName: String): Intent =
                Intent(context, PersonalDataExclusionActivity::class.java).apply {
                    putExtra(Extra.ZENDESK_URL, zendeskUrl)
                    putExtra(Extra.ZENDESK_APP_ID, zendeskAppId)
                    putExtra(Extra.ZENDESK_CLIENT_ID, zendeskClientId)
                    putExtra(Extra.APPLICATION_NAME, applicationName)
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped when saved state exists, because the framework has already restored the fragment
        // and adding another would duplicate it.
        if (savedInstanceState == null) displayPersonalDataExclusionFragment()
    }

    private fun displayPersonalDataExclusionFragment() {
        // An absent extra, or a null extras Bundle, falls back to an empty string, so none of the
        // four values is ever null.
        val zendeskUrl: String = intent?.extras?.getString(Extra.ZENDESK_URL) ?: ""
        val zendeskAppId: String = intent?.extras?.getString(Extra.ZENDESK_APP_ID) ?: ""
        val zendeskClientId: String = intent?.extras?.getString(Extra.ZENDESK_CLIENT_ID) ?: ""
        val applicationName: String = intent?.extras?.getString(Extra.APPLICATION_NAME) ?: ""
        displayInitialFragment(PersonalDataExclusionFragment.newInstance(zendeskUrl, zendeskAppId, zendeskClientId, applicationName))
    }

    /**
     * The code arrives from the hosted fragment and is handed unchanged to the finishWithResult
     * extension.
     */
    override fun onPersonalDataExclusionRequestFlowFinished(resultCode: Int) {
        finishWithResult(resultCode)
    }

    private object Extra {

        const val ZENDESK_URL = "ZENDESK_URL"
        const val ZENDESK_APP_ID = "ZENDESK_APP_ID"
        const val ZENDESK_CLIENT_ID = "ZENDESK_CLIENT_ID"
        const val APPLICATION_NAME = "APPLICATION_NAME"
    }
}
