/*
 * Shows the pincode FAQ as a dialog fragment with a transparent background, with its two buttons
 * handled by a PincodeFaqPresenter. newInstance puts the msisdn and FAQ url in the arguments.
 * onActivityCreated reads them, initializes the presenter and only then attaches the click
 * listeners. The presenter calls back displayFaqScreen or displayReportProblemDialog, which start
 * the web view activity or add the report dialog and then dismiss this one.
 */
package com.drabeza.blockbuilder.pincode.reports.presentation.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.drabeza.blockbuilder.pincode.reports.R
import com.drabeza.blockbuilder.pincode.reports.presentation.presenter.PincodeFaqPresenter
import kotlinx.android.synthetic.main.dialog_pincode_faq_skin.*

internal class PincodeFaqDialog : DialogFragment(), PincodeFaqView {

    private val presenter by lazy {
        PincodeFaqPresenter(view = this)
    }

    /**
     * Sets the listeners on the views.
     */
    private fun setupListeners() {
        pincode_faq_help_button?.setOnClickListener { presenter.onHelpClick() }
        pincode_faq_report_problem_button?.setOnClickListener { presenter.onReportProblemClick() }
    }

    /**
     * @see [PincodeFaqView.displayFaqScreen]
     */
    override fun displayFaqScreen(faqUrl: String) {
        // Without an attached activity no intent can be built, so nothing opens and the dialog
        // stays.
        val activity = activity ?: return

        val title = getString(R.string.pincode_faq_webview_title)
        val action = PincodeFaqWebViewActivity.createIntent(activity, faqUrl, title)

        startActivity(action)

        dismiss()
    }

    /**
     * @see [PincodeFaqView.displayReportProblemDialog]
     */
    override fun displayReportProblemDialog(msisdn: Long) {
        val dialog = PincodeReportDialog.newInstance(msisdn)

        val fragmentManager = fragmentManager ?: return

        fragmentManager.beginTransaction()
            .apply {
                setCustomAnimations(
                    android.R.anim.fade_in,
                    android.R.anim.fade_out,
                    android.R.anim.fade_in,
                    android.R.anim.fade_out
                )

                // The report dialog is added to the same manager that holds this dialog, so
                // dismissing this one afterwards leaves it shown.
                add(dialog, "PINCODE_REPORT_DIALOG_TAG")

                commit()
            }

        dismiss()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // getLong returns 0 rather than null for a missing key, so only a missing bundle stops
        // here. A missing url stops on the next line. In either case neither the presenter nor the
        // listeners are set up, and the buttons do nothing.
        val msisdn = arguments?.getLong(ARG_MSISDN) ?: return
        val url = arguments?.getString(ARG_FAQ_URL) ?: return

        presenter.onInitialize(msisdn, url)

        setupListeners()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Remove Dialog's background.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return inflater.inflate(R.layout.dialog_pincode_faq_skin, container, false)
    }

    companion object {

        private const val ARG_MSISDN = "ARG_MSISDN"
        private const val ARG_FAQ_URL = "ARG_FAQ_URL"

        const val TAG = "PINCODE_FAQ_DIALOG_TAG"

        fun newInstance(msisdn: Long, faqUrl: String) = PincodeFaqDialog().apply {
            arguments = Bundle().also {
                it.putLong(ARG_MSISDN, msisdn)
                it.putString(ARG_FAQ_URL, faqUrl)
            }
        }
    }
}
