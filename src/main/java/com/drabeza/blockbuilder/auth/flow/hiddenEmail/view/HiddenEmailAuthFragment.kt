/*
 * Drives an email-and-password sign-in stage: button clicks read the two text fields and pass them
 * to a lazily created presenter, which reports back through this fragment's view methods. Loading
 * swaps the form for a progress bar and back again. A sign-in success ends the stage through
 * notifyFinishedState, while each other outcome shows a string resource through
 * displayErrorWithMessage.
 */
package com.drabeza.blockbuilder.auth.flow.hiddenEmail.view

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.drabeza.blockbuilder.auth.flow.AuthTrackingStageFragment
import com.drabeza.blockbuilder.auth.flow.R
import com.drabeza.blockbuilder.auth.flow.hiddenEmail.presenter.HiddenEmailAuthPresenter

internal class HiddenEmailAuthFragment :
    AuthTrackingStageFragment(),
    HiddenEmailAuthView {

    override val layoutResId: Int
        get() = R.layout.hidden_email_auth_stage_skin

    companion object {
        fun newInstance() = HiddenEmailAuthFragment()
    }

    /**
     * Built on first access, which is the first button click, so the presenter holding this
     * fragment exists only once the user acts.
     */
    private val presenter: HiddenEmailAuthPresenter by lazy {
        HiddenEmailAuthPresenter(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Listeners are attached here because the fragment's view exists by this callback; if view
        // were null, the safe calls would leave both buttons without listeners.
        initializeListeners()
    }

    /**
     * Hides both inputs, the sign-in button and its container, and shows the progress bar;
     * hideLoading sets the same five views to the opposite state.
     */
    override fun showLoading() {
        view?.findViewById<EditText>(R.id.input_email)
            ?.visibility = View.GONE
        view?.findViewById<EditText>(R.id.input_password)
            ?.visibility = View.GONE
        view?.findViewById<Button>(R.id.sign_in_button)
            ?.visibility = View.GONE
        view?.findViewById<FrameLayout>(R.id.sign_in_button_layout)
            ?.visibility = View.GONE
        view?.findViewById<ProgressBar>(R.id.sign_in_loading)
            ?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        view?.findViewById<EditText>(R.id.input_email)
            ?.visibility = View.VISIBLE
        view?.findViewById<EditText>(R.id.input_password)
            ?.visibility = View.VISIBLE
        view?.findViewById<Button>(R.id.sign_in_button)
            ?.visibility = View.VISIBLE
        view?.findViewById<FrameLayout>(R.id.sign_in_button_layout)
            ?.visibility = View.VISIBLE
        view?.findViewById<ProgressBar>(R.id.sign_in_loading)
            ?.visibility = View.GONE
    }

    override fun displaySignInSuccess() {
        notifyFinishedState()
    }

    override fun displaySignInError() {
        displayErrorWithMessage(R.string.hidden_email_sign_in_error)
    }

    override fun displaySignUpSuccess() {
        displayErrorWithMessage(R.string.hidden_email_sign_up_success)
    }

    override fun displaySignUpError() {
        displayErrorWithMessage(R.string.hidden_email_sign_up_error)
    }

    override fun displayInvalidEmailOrPassword() {
        displayErrorWithMessage(R.string.hidden_email_sign_in_invalid_email_or_password)
    }

    private fun initializeListeners() {
        view?.findViewById<Button>(R.id.sign_in_button)
            ?.setOnClickListener {
                // Field text is read when the click happens rather than when the listener is
                // registered, so the presenter gets the current input; a missing field passes
                // null, not an empty string.
                presenter.onSignInClick(
                    view?.findViewById<EditText>(R.id.input_email)?.text?.toString(),
                    view?.findViewById<EditText>(R.id.input_password)?.text?.toString()
                )
            }
        view?.findViewById<Button>(R.id.sign_up_button)
            ?.setOnClickListener {
                presenter.onSignUpClick(
                    view?.findViewById<EditText>(R.id.input_email)?.text?.toString(),
                    view?.findViewById<EditText>(R.id.input_password)?.text?.toString()
                )
            }
    }

}
