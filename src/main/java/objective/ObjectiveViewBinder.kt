/*
 * Applies the objective's look to the fragment's detail header. It sets the title text, then uses
 * the ObjectiveStyle found by the objective's id to tint the header, the title and the history
 * icon. It does nothing when the fragment has no view.
 */
package objective

import android.graphics.PorterDuff
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.domain.model.Objective
import com.drabeza.meditation.vivo.presentation.base.model.ObjectiveStyle

class ObjectiveViewBinder(private val fragment: ObjectiveFragment) : (FragmentActivity, Objective) -> Unit {
    override fun invoke(safeActivity: FragmentActivity, safeObjective: Objective) {
        // The same view is looked up again for the text color below.
        fragment.view?.findViewById<TextView>(R.id.objective_detail_title)?.text = safeObjective.name


        val objectiveStyle = ObjectiveStyle.fromId(safeObjective.id, safeActivity)

        // SRC_IN keeps the header image's alpha and replaces its colors with the style color.
        fragment.view?.findViewById<ImageView>(R.id.objective_detail_header)?.setColorFilter(
            ContextCompat.getColor(safeActivity, objectiveStyle.color),
            PorterDuff.Mode.SRC_IN
        )

        fragment.view?.findViewById<TextView>(R.id.objective_detail_title)?.setTextColor(
            ContextCompat.getColor(safeActivity, objectiveStyle.color)
        )

        // CONTROL_ANXIETY uses its plain icon, and every other style uses atmaHomeIcon.
        val res = if (objectiveStyle === ObjectiveStyle.CONTROL_ANXIETY) {
            objectiveStyle.icon
        } else {
            objectiveStyle.atmaHomeIcon
        }

        fragment.view?.findViewById<ImageView>(R.id.objective_detail_history_icon)?.setImageDrawable(
            ContextCompat.getDrawable(
                safeActivity,
                res
            )
        )

        // These two styles keep the icon's own colors.
        val defaultStyle = arrayOf(
            ObjectiveStyle.LEARN_MORE_ABOUT_MEDITATION,
            ObjectiveStyle.CONTROL_ANXIETY
        )

        // Other styles get a MULTIPLY filter, which darkens the icon by the style color instead of
        // replacing it.
        if (!defaultStyle.asList().contains(objectiveStyle)) {
            fragment.view?.findViewById<ImageView>(R.id.objective_detail_history_icon)?.setColorFilter(
                ContextCompat.getColor(
                    safeActivity,
                    objectiveStyle.color
                ), PorterDuff.Mode.MULTIPLY
            )
        }

        if (fragment.objectivePresenter?.isObjectiveStarted(safeObjective) == true) {
        } else {
        }
    }
}
