/*
 * Runs the download flow inside its host activity. newInstance stores four strings as arguments.
 * onActivityCreated then binds the host as FlowListener and navigates to
 * PersonalDataDownloadRequestFragment with those strings. Each Finished stage state is turned into
 * a result code and sent back to the host. extractExtras runs before navigation so the listener is
 * bound before any stage can finish.
 */
package com.drabeza.blockbuilder.privacy.flow

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.drabeza.blockbuilder.flow.BaseFlowFragment
import com.drabeza.blockbuilder.flow.StageFragment
import com.drabeza.blockbuilder.privacy.flow.personaldata.view.PersonalDataDownloadRequestFragment

class PersonalDataDownloadFragment : BaseFlowFragment() {

    /**
     * This is null when the host activity does not implement FlowListener. In that case
     * finishWithResult does nothing and the flow never reports back.
     */
    private var flowListener: FlowListener? = null

    enum class Navigation {
        NULL
    }

    interface FlowListener {
        fun onPersonalDataDownloadRequestFlowFinished(resultCode: Int)
    }

    companion object {

        fun newInstance(zendeskUrl: String, zendeskAppId: String, zendeskClientId: String, applicationName: String): PersonalDataDownloadFragment {
            return PersonalDataDownloadFragment().apply {
                arguments = Bundle().apply {
                    putString(Argument.ZENDESK_URL, zendeskUrl)
                    putString(Argument.ZENDESK_APP_ID, zendeskAppId)
                    putString(Argument.ZENDESK_CLIENT_ID, zendeskClientId)
                    putString(Argument.APPLICATION_NAME, applicationName)
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        extractExtras()
        displayPrivacyConsentFragment()
    }

    private fun extractExtras() {
        flowListener = activity as? FlowListener
    }

    private fun displayPrivacyConsentFragment() {
        val zendeskUrl: String = arguments?.getString(Argument.ZENDESK_URL) ?: ""
        val zendeskAppId: String = arguments?.getString(Argument.ZENDESK_APP_ID) ?: ""
        val zendeskClientId: String = arguments?.getString(Argument.ZENDESK_CLIENT_ID) ?: ""
        val applicationName: String = arguments?.getString(Argument.APPLICATION_NAME) ?: ""
        navigateTo(PersonalDataDownloadRequestFragment.newInstance(zendeskUrl, zendeskAppId, zendeskClientId, applicationName), true)
    }

    /**
     * Only Finished states are handled, and every other stage state is ignored.
     */
    override fun onStageStateChanged(stageState: StageFragment.StageState) {
        if (stageState is StageFragment.StageState.Finished) {
            handleFinishedState(stageState.data)
        }
    }

    /**
     * Maps the stage data to a result. No Intent gives RESULT_OK. A NEXT_SCREEN extra holding
     * Navigation.NULL also gives RESULT_OK, while one holding any value that is not a Navigation
     * gives RESULT_CANCELED. An Intent without NEXT_SCREEN reports nothing at all.
     */
    private fun handleFinishedState(intent: Intent?) {
        when {
            intent == null ->
                finishWithResult(Activity.RESULT_OK)

            intent.hasExtra("NEXT_SCREEN") ->
                when (val nextScreen = intent.getSerializableExtra("NEXT_SCREEN") as? Navigation) {
                    Navigation.NULL -> finishWithResult(Activity.RESULT_OK)
                    null -> finishWithResult(Activity.RESULT_CANCELED)
                }
        }
    }

    private fun finishWithResult(resultCode: Int) {
        flowListener?.onPersonalDataDownloadRequestFlowFinished(resultCode)
    }

    /**
     * These are keys for the fragment's arguments Bundle. They are separate from the host
     * activity's Intent extras even though the strings are equal.
     */
    private object Argument {

        const val ZENDESK_URL = "ZENDESK_URL"
        const val ZENDESK_APP_ID = "ZENDESK_APP_ID"
        const val ZENDESK_CLIENT_ID = "ZENDESK_CLIENT_ID"
        const val APPLICATION_NAME = "APPLICATION_NAME"
    }
}
