/*
 * Android fragment that implements ChooseAuthOptionView for a presenter it creates lazily. Once
 * the activity exists, it reads its URL arguments and starts the presenter. The presenter then
 * calls back to wire click listeners, swap the loading and content containers and reveal option
 * buttons. Clicks reach the presenter through static companion handlers. Each navigation ends this
 * stage by passing notifyFinishedState an Intent whose NEXT_SCREEN extra names the next auth step.
 */
package com.drabeza.blockbuilder.auth.flow.chooseAuthOption.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.drabeza.blockbuilder.auth.flow.AuthFragment
import com.drabeza.blockbuilder.auth.flow.AuthTrackingStageFragment
import com.drabeza.blockbuilder.auth.flow.R
import com.drabeza.blockbuilder.auth.flow.chooseAuthOption.presenter.ChooseAuthOptionPresenter
import com.drabeza.blockbuilder.auth.flow.chooseAuthOption.provideChooseAuthOptionPresenter

class ChooseAuthOptionFragment : AuthTrackingStageFragment(), ChooseAuthOptionView {

    companion object {
        fun newInstance() = ChooseAuthOptionFragment()

        /**
         * These static entry points take the fragment explicitly and are shared by the lambdas in
         * initializeListeners and by ChooseAuthOptionLongClickListener; their View argument is not
         * used.
         */
        @JvmStatic
        fun onFacebookClick(fragment: ChooseAuthOptionFragment, view: View) {
            fragment.presenter.onSignUpWithFacebookClick()
        }

        @JvmStatic
        fun onPhoneClick(fragment: ChooseAuthOptionFragment, view: View) {
            fragment.presenter.onSignUpWithPhoneClick()
        }

        @JvmStatic
        fun onHiddenEmailClick(fragment: ChooseAuthOptionFragment, view: View) {
            fragment.presenter.onHiddenSignUpWithEmailClick()
        }

        @JvmStatic
        fun onHiddenEmailLongClick(fragment: ChooseAuthOptionFragment, view: View): Boolean {
            fragment.presenter.onHiddenSignUpWithEmailLongClick()
            // Returning true marks the long press as handled, so Android does not also deliver a
            // click to the title, which would add to the hidden counter.
            return true
        }
    }

    private object Argument {
        const val TERMS_OF_USE_URL = "TERMS_OF_USE_URL"
        const val PRIVACY_POLICY_URL = "PRIVACY_POLICY_URL"
    }

    override val analyticsScreenName = "login"
    override val alternativeAnalyticsScreenName = "screen_login"
    override val adjustAnalyticsScreenToken = "ADJUST_SCREEN_TOKEN"
    override val firebaseAnalyticsScreenName = "exampleapp:intro:crie-uma-conta"

    override val layoutResId = R.layout.activity_auth

    /**
     * The presenter is created on first access, normally in onActivityCreated, and then kept for
     * this instance's life, so the hidden click count lasts as long as the fragment.
     */
    private val presenter: ChooseAuthOptionPresenter by lazy {
        provideChooseAuthOptionPresenter(view = this)
    }

    /**
     * This is looked up in the activity rather than in this fragment's view and cached on first
     * access; a null result, such as when no activity is attached, is cached too.
     */
    private val contentLayout: ViewGroup? by lazy {
        activity?.findViewById<ViewGroup>(R.id.auth_content)
    }

    private val loadingLayout: ViewGroup? by lazy {
        activity?.findViewById<ViewGroup>(R.id.auth_loading)
    }

    private var termsOfUseUrl: String = ""
    private var privacyPolicyUrl: String = ""

    private fun extractExtras() {
        // Missing arguments or missing keys become empty strings.
        termsOfUseUrl = arguments?.getString(Argument.TERMS_OF_USE_URL).orEmpty()
        privacyPolicyUrl = arguments?.getString(Argument.PRIVACY_POLICY_URL).orEmpty()
    }

    override fun initializeListeners() {
        view?.findViewById<TextView>(R.id.auth_sign_up_with_phone)?.setOnClickListener { onPhoneClick(this, it) }
        view?.findViewById<TextView>(R.id.auth_sign_up_with_facebook)?.setOnClickListener { onFacebookClick(this, it) }
        view?.findViewById<TextView>(R.id.auth_selection_screen_title)?.setOnClickListener { onHiddenEmailClick(this, it) }
        // The title carries both the click counter and the long-press trigger for the hidden
        // e-mail flow.
        view?.findViewById<TextView>(R.id.auth_selection_screen_title)?.setOnLongClickListener(ChooseAuthOptionLongClickListener(this))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Arguments are read before the presenter starts. Both steps run after the fragment's view
        // exists, so the findViewById calls in the callbacks can find their targets.
        this.extractExtras()

        this.presenter.onInitialize()
    }

    override fun navigateToPhoneAuthScreen() {
        val intent = Intent()
                .putExtra("NEXT_SCREEN", AuthFragment.Navigation.INPUT_MSISDN)
        this.notifyFinishedState(intent)
    }

    override fun navigateToFacebookAuthScreen() {
        val intent = Intent()
                .putExtra("NEXT_SCREEN", AuthFragment.Navigation.FACEBOOK_AUTH)
        this.notifyFinishedState(intent)
    }

    override fun navigateToHiddenEmailAuthScreen() {
        val intent = Intent()
                .putExtra("NEXT_SCREEN", AuthFragment.Navigation.HIDDEN_EMAIL_AUTH)
        this.notifyFinishedState(intent)
    }

    override fun displayMsisdnPinButton() {
        // This only makes the container visible; nothing in this class hides it again.
        view?.findViewById<FrameLayout>(R.id.auth_sign_up_with_phone_layout)?.visibility = View.VISIBLE
    }

    override fun displayFacebookButton() {
        view?.findViewById<FrameLayout>(R.id.auth_sign_up_with_facebook_layout)?.visibility = View.VISIBLE
    }

    override fun showLoading() {
        contentLayout?.visibility = View.GONE
        loadingLayout?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        loadingLayout?.visibility = View.GONE
        contentLayout?.visibility = View.VISIBLE
    }
}
