/*
 * Shows one onboarding step passed in the fragment arguments: a title, an optional icon inside a
 * card, and an info button only when the step has a description. Clicks on that info icon go to a
 * DispatchingClickListener bound to this fragment.
 */
package app.onboarding

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.drabeza.blockbuilder.billing.flow.chooseGooglePlayPlan.view.DispatchingClickListener
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import com.drabeza.meditation.vivo.presentation.onboarding.view.AtmaOnboardingActivity
import meditation.base.PresenterNavFragment

class OnboardingContentFragment : PresenterNavFragment<BasePresenter2>() {
    override fun getLayoutResId(): Int = R.layout.fragment_onboarding_content

    override fun createPresenter(context: Context): BasePresenter2 {
        return ContentPresenter()
    }

    /**
     * An empty presenter subclass, created directly rather than through BasePresenter2.create.
     */
    class ContentPresenter : BasePresenter2()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        /**
         * The safe cast gives null when the argument is missing or of another type, and then the
         * layout stays as inflated.
         */
        val content = arguments?.getSerializable("ARGUMENT_CONTENT") as? AtmaOnboardingActivity.OnboardingStep
        if (content != null) {
            this.view?.findViewById<TextView>(R.id.content_title)?.setText(content.titleRes)
            if (content.iconRes != null) {
                this.view?.findViewById<ImageView>(R.id.content_icon)?.setImageResource(content.iconRes!!)
            }
            val imageCard = this.view?.findViewById<CardView>(R.id.content_icon_card)
            // The whole card is hidden with GONE, not just the image, so it takes no space when
            // the step has no icon.
            imageCard?.visibility = if (content.iconRes == null) View.GONE else View.VISIBLE
            // Without a description, both info icons keep the visibility set in the layout.
            if (content.descriptionRes != null) {
                this.view?.findViewById<ImageView>(R.id.content_info_icon)?.visibility = View.VISIBLE
                this.view?.findViewById<ImageView>(R.id.content_info_icon_bk)?.visibility = View.VISIBLE
                this.view?.findViewById<ImageView>(R.id.content_info_icon)?.setOnClickListener(DispatchingClickListener(this))
            }
        }
    }

    companion object {
        const val defaultIndex = 0
    }
}
