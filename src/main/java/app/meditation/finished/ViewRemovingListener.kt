/*
 * Removes the temporary ripple images that showHeartPulse adds to the dialog's content box once
 * their animation ends.
 */
package app.meditation.finished

import android.animation.Animator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.drabeza.meditation.vivo.R

class ViewRemovingListener(private val fragment: FinishedMeditationDialogFragment,
                           private val overlayImage: ImageView):

    Animator.AnimatorListener {

        override fun onAnimationRepeat(animation: Animator) {
        }

        /**
         * Looks the box up through the fragment at end time; if the view is gone by then, nothing
         * is removed.
         */
        override fun onAnimationEnd(animation: Animator) {
            fragment.view?.findViewById<ConstraintLayout>(R.id.fmDialogContentBox)?.removeView(overlayImage)
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationStart(animation: Animator) {
        }

    }
