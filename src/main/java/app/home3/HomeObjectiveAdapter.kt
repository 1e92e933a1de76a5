/*
 * Turns the given Objective models into display rows and shows each row as a styled card. Each
 * objective gets a style by matching its id against the string resource that each ObjectiveStyle
 * entry holds. The rows are then ordered by that style's section order. The row list is built
 * once, at construction, into a new list, so later changes to the caller's list do not reach the
 * adapter. Binding reads rows by position, and a card tap goes to the callback that each view
 * holder carries.
 */
package app.home3

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.drabeza.blockbuilder.core.injection.provideContext
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.domain.model.Objective
import com.drabeza.meditation.vivo.presentation.base.model.ObjectiveStyle

class HomeObjectiveAdapter(
    objectives: List<Objective>,
    private val onItemClick: (HomeObjective) -> Unit
) : RecyclerView.Adapter<HomeObjectiveAdapter.ObjectiveViewHolder>() {

    companion object ObjectiveProperties {

        val c: Context by lazy { provideContext() }
        val wellBeingObjectiveIds: List<String> by lazy { emptyList<String>() }
        val selfKnowledgeObjectiveIds: List<String> by lazy { emptyList<String>() }
        val practicingLoveObjectiveIds: List<String> by lazy { emptyList<String>() }
    }

    /**
     * The first ObjectiveStyle, in declaration order, whose resolved string equals the objective
     * id wins, and no match falls back to FAKE_SHORT_MEDITATIONS. sortedBy is stable, so two
     * objectives that share an order, such as two unmatched ones that both take the fallback
     * order, keep their input order.
     */
    private val homeObjectives = objectives
        .map { objective ->
            val objectiveStyle: ObjectiveStyle? = ObjectiveStyle.values().find {
                // The comparison uses the text of the style's string resource, not the enum name.
                // It resolves that text for every style, for every objective.
                provideContext().getString(it.id) == objective.id
            }
            val finalObjectiveStyle = objectiveStyle ?: ObjectiveStyle.FAKE_SHORT_MEDITATIONS

            return@map HomeObjective(
                id = objective.id,
                icon = finalObjectiveStyle.atmaHomeIcon,
                title = objective.name,
                collectionsAmount = objective.collections.size,
                backgroundCardGradient = finalObjectiveStyle.atmaHomeBackground,
                texture = finalObjectiveStyle.atmaHomeTexture,
                order = finalObjectiveStyle.atmaHomeSectionOrder,
                originalObjective = objective
            )
        }.sortedBy { it.order }

    override fun onCreateViewHolder(viewGroup: ViewGroup, type: Int): ObjectiveViewHolder {
        val v = LayoutInflater
            .from(viewGroup.context)
            .inflate(R.layout.item_atma_objective, viewGroup, false)

        // The holder keeps the callback, and onBindViewHolder calls it through the holder rather
        // than through the adapter's field.
        return ObjectiveViewHolder(v, onItemClick)
    }

    override fun onBindViewHolder(objectiveViewHolder: ObjectiveViewHolder, i: Int) {
        val homeObjective = homeObjectives[i]

        // The listener is set again on every bind, so a recycled holder reports the objective now
        // at its position, not the one it first showed.
        objectiveViewHolder.itemView.findViewById<CardView>(R.id.objective_card)?.setOnClickListener {
            objectiveViewHolder.onItemClick(homeObjective)
        }

        objectiveViewHolder.itemView.findViewById<ImageView>(R.id.cardTexture)?.setImageResource(homeObjective.texture)
        objectiveViewHolder.itemView.findViewById<View>(R.id.card_gradient)?.setBackgroundResource(homeObjective.backgroundCardGradient)
        objectiveViewHolder.itemView.findViewById<ImageView>(R.id.imageView)?.setImageResource(homeObjective.icon)
        objectiveViewHolder.itemView.findViewById<TextView>(R.id.title)?.text = homeObjective.title
        // The count is the size of the objective's collections list, so an objective with 3
        // collections reads "3 coleções".
        objectiveViewHolder.itemView.findViewById<TextView>(R.id.subtitleTextView)?.text = "${homeObjective.collectionsAmount} coleções"
    }

    override fun getItemCount(): Int {
        return homeObjectives.size
    }

    inner class ObjectiveViewHolder(
        v: View,
        val onItemClick: (HomeObjective) -> Unit
    ) : RecyclerView.ViewHolder(v)

    /**
     * This keeps originalObjective so that the click callback can reach the full domain model, not
     * only the display fields.
     */
    data class HomeObjective(
        val id: String,
        val icon: Int,
        val title: String,
        val collectionsAmount: Int,
        val backgroundCardGradient: Int,
        val texture: Int,
        val order: Int,
        val originalObjective: Objective
    )
}
