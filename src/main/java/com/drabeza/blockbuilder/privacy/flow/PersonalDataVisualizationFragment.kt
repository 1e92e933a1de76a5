/*
 * Wraps PersonalDataVisualizationRequestFragment in a flow. newInstance stores one string as an
 * argument, and onActivityCreated navigates to the request fragment with it. Stage state changes
 * are ignored, so nothing is ever reported to the host activity.
 */
package com.drabeza.blockbuilder.privacy.flow

import android.os.Bundle

import com.drabeza.blockbuilder.flow.BaseFlowFragment
import com.drabeza.blockbuilder.flow.StageFragment
import com.drabeza.blockbuilder.privacy.flow.personaldata.view.PersonalDataVisualizationRequestFragment

class PersonalDataVisualizationFragment : BaseFlowFragment() {

    companion object {

        fun newInstance(extraData: String): PersonalDataVisualizationFragment {
            return PersonalDataVisualizationFragment().apply {
                arguments = Bundle().apply {
                    putString(Argument.EXTRA_DATA, extraData)
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        displayStageFragment()
    }

    private fun displayStageFragment() {
        // A missing argument becomes an empty string, the same default the activity uses.
        val extraData = arguments?.getString(Argument.EXTRA_DATA) ?: ""
        navigateTo(PersonalDataVisualizationRequestFragment.newInstance(extraData), true)
    }

    /**
     * The body is empty, so neither Finished nor any other state leads to a result from this
     * fragment.
     */
    override fun onStageStateChanged(stageState: StageFragment.StageState) {
    }

    private object Argument {

        const val EXTRA_DATA: String = "EXTRA_DATA"
    }
}
