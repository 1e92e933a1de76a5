package com.drabeza.blockbuilder.privacy.flow

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.drabeza.blockbuilder.flow.BaseFlowFragment
import com.drabeza.blockbuilder.flow.StageFragment
import com.drabeza.blockbuilder.privacy.flow.consent.view.PrivacyConsentFragment

/**
 * [BaseFlowFragment] that contains all the Privacy Consent.
 *
 * It displays the [PrivacyConsentFragment].
 */
class PrivacyFragment : BaseFlowFragment() {

    /** Listener to the flow events. */
    private var flowListener: FlowListener? = null

    /**
     * Displays the [PrivacyConsentFragment] extracting the consent App version from the fragment
     * arguments.
     */
    private fun displayPrivacyConsentFragment() {
        // A missing bundle or argument becomes an empty version string rather than null, so the
        // consent fragment always gets a value.
        val appVersion = arguments?.getString(Argument.APP_VERSION).orEmpty()
        navigateTo(PrivacyConsentFragment.newInstance(appVersion), true)
    }

    /**
     * Extracts the [FlowListener] from the hosting activity, if it implements it.
     */
    private fun extractExtras() {
        // A host activity that does not implement FlowListener leaves this null, and every flow
        // result is then silently dropped.
        flowListener = activity as? FlowListener
    }

    /**
     * Calls [FlowListener.onPrivacyConsentFlowFinished] with
     * the [result] that indicates how the flow was finished.
     */
    private fun finishWithResult(result: Int) {
        // Safe call: with no listener this does nothing.
        flowListener?.onPrivacyConsentFlowFinished(result)
    }

    /**
     * Handles the finished stage state with the given [data].
     */
    private fun handleFinishedState(data: Intent?) {
        // An intent that has data but no NEXT_SCREEN extra matches no branch, so the flow reports
        // nothing.
        when {
            data == null -> finishWithResult(Activity.RESULT_OK)
            data.hasExtra("NEXT_SCREEN") -> {
                // A missing value or one that is not a Navigation becomes null through the safe
                // cast and finishes as cancelled.
                when (data.getSerializableExtra("NEXT_SCREEN") as? Navigation) {
                    Navigation.NULL -> finishWithResult(Activity.RESULT_OK)
                    null -> finishWithResult(Activity.RESULT_CANCELED)
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The listener must be set before the consent fragment is shown so that a finish from it
        // can be delivered.
        extractExtras()
        displayPrivacyConsentFragment()
    }

    /**
     * Only Finished is acted on; every other stage state is ignored.
     */
    override fun onStageStateChanged(stageState: StageFragment.StageState) {
        if (stageState is StageFragment.StageState.Finished) {
            handleFinishedState(stageState.data)
        }
    }

    /**
     * List of navigation endpoints that the [PrivacyFragment] will handle.
     */
    enum class Navigation {
        /** The flow should finish with [Activity.RESULT_OK]. */
        NULL
    }

    interface FlowListener {
        /**
         * Called when the [PrivacyFragment] finishes with the given [result].
         */
        fun onPrivacyConsentFlowFinished(result: Int)
    }

    companion object {
        /**
         * Returns a new instance of the [PrivacyFragment] with the given parameters:
         *
         * [appVersion] The current version of the App. Used to save consent versions.
         */
        fun newInstance(appVersion: String): PrivacyFragment = PrivacyFragment().apply {
            // Stored in arguments rather than a field so the value survives the fragment being
            // recreated.
            arguments = Bundle().apply { putString(Argument.APP_VERSION, appVersion) }
        }
    }

    /**
     * List of arguments that the [PrivacyFragment] should receive as attributes.
     */
    private object Argument {
        /** App version. Used to save the related version of Terms of Use and Privacy Policy. */
        const val APP_VERSION = "APP_VERSION"
    }

}
