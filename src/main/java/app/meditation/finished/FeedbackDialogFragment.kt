/*
 * Shows a feedback dialog whose two buttons hand control to a RateLaterPresenter built for this
 * fragment and the user preferences. Its later and yes buttons call onStop and onStart on that
 * presenter, cast to MeditationLifecyclePresenter. Through the RetryView callbacks, showRetry
 * opens FeedbackActivity and then finishes the host activity, while hideRetry only finishes it.
 */
package app.meditation.finished

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.AppContextHolder
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import com.drabeza.meditation.vivo.presentation.profile.view.FeedbackActivity
import meditation.feedback.RateLaterPresenter
import meditation.ui.MeditationLifecyclePresenter
import meditation.ui.RetryView

class FeedbackDialogFragment : BlurredDialogFragment<BasePresenter2>(), RetryView {

    override val analyticsScreenName: String = "meditation_feedback"

    override fun getLayoutResId() = R.layout.fragment_meditation_feedback

    override fun createPresenter(context: Context): BasePresenter2 {
        return RateLaterPresenter(
                view = this,
                preferencesRepository = AppContextHolder.getUserPreferences()
        )
    }

    override fun getContentContainer(): ViewGroup? = view?.findViewById(R.id.feedback_dialog_container_content)

    /**
     * The root is searched in the host activity's layout, not in the dialog's, so it is null while
     * the fragment is detached or when that id is absent there.
     */
    override fun getRootContainer(): ViewGroup? = activity?.findViewById<ConstraintLayout>(R.id.home_content)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

        // Listeners are attached here, once the view exists; a button missing from the layout is
        // simply left unwired.
        view?.findViewById<Button>(R.id.meditation_feedback_later)?.setOnClickListener {
            (presenter as MeditationLifecyclePresenter?)?.onStop()
        }

        view?.findViewById<Button>(R.id.meditation_feedback_yes)?.setOnClickListener {
            (presenter as MeditationLifecyclePresenter?)?.onStart()
        }
    }

    override fun showRetry() {
        activity?.let { activity ->
            startActivity(FeedbackActivity.createIntent(activity))
            activity.finish()
        }
    }

    override fun hideRetry() {
        activity?.let { activity ->
            activity.finish()
        }
    }
}
