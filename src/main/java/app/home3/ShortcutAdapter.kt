/*
 * Shows a fixed set of four home shortcut cards, each with its texture, texts, gradient, tint
 * colour and a meditation count. The counts are read once from the remote-config repository, which
 * is resolved through the application's Kodein container while the shortcut list is built.
 * getItemViewType gives type 2 to the last card of an odd-sized list and type 1 to every other
 * card. onCreateViewHolder inflates the same layout for either type. Binding fills the card and
 * shows a pluralised count label only when the count is non-null and non-zero. Binding also hides
 * the whole card when isVisible is false.
 */
package app.home3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.subscription.RemoteConfigRepository
import com.drabeza.meditation.vivo.AppApplication
import com.drabeza.meditation.vivo.R
import org.kodein.di.direct
import org.kodein.di.generic.instance

class ShortcutAdapter(private val onItemClick: (Shortcut) -> Unit) : RecyclerView.Adapter<ShortcutAdapter.ShortcutViewHolder>() {

    /**
     * This is declared before shortcuts because that initializer reads it during construction.
     * Declared after it, the lazy delegate would not yet exist when the list is built.
     */
    private val catalog by lazy {
        AppApplication.kodeinInstance.direct.instance<RemoteConfigRepository>().getHomeHighlightsMeditationsCount()
    }

    /**
     * With these four entries the size is even, so getItemViewType returns 1 for every position.
     * Adding a fifth entry would make position 4 return 2.
     */
    private val shortcuts = mutableListOf(
        Shortcut(
            id = "7e690982-7c1e-49ad-9705-c4cf4ed325e8",
            texture = R.drawable.shape_condensed_exercises_texture,
            text = R.string.exercises_text,
            subtitle = R.string.exercises_subtitle,
            backgroundCardDrawable = R.drawable.exercises_background,
            shortcutColor = R.color.inmeow,
            meditationsCount = catalog.meditationConcepts
        ),
        Shortcut(
            id = "925fddcd-b300-422c-bec5-59aaf68f1cd7",
            texture = R.drawable.shape_condensed_fundamentals_texture,
            text = R.string.fundamentals_text,
            subtitle = R.string.fundamentals_subtitle,
            backgroundCardDrawable = R.drawable.fundamentals_background,
            shortcutColor = R.color.meow,
            meditationsCount = catalog.fundamentals
        ),
        Shortcut(
            id = "eec9bf2e-ece4-4b47-9185-612b6562f46a",
            texture = R.drawable.shape_condensed_sounds_texture,
            text = R.string.no_guide_text,
            subtitle = R.string.no_guide_subtitle,
            backgroundCardDrawable = R.drawable.sounds_background,
            shortcutColor = R.color.micatt_2,
            meditationsCount = catalog.unguidedMeditations
        ),
        Shortcut(
            id = "5b03975e-b7e5-4418-aa5d-8ea3fdfea2f1",
            texture = R.drawable.shape_condensed_short_text,
            text = R.string.short_meditation_text,
            subtitle = R.string.short_meditation_subtitle,
            backgroundCardDrawable = R.drawable.shorts_background,
            shortcutColor = R.color.tmedtn,
            meditationsCount = catalog.shortMeditations
        )
    )

    override fun getItemCount(): Int {
        return shortcuts.size
    }

    /**
     * The check uses the full list size, so cards hidden through isVisible still count toward the
     * odd or even row count.
     */
    override fun getItemViewType(position: Int): Int {
        // the last item of an odd-sized list takes a whole row
        if (position == shortcuts.lastIndex && shortcuts.size % 2 == 1)
            return 2

        return 1
    }

    /**
     * The view type is ignored, so both types get the same highlight layout.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, type: Int): ShortcutViewHolder {
        val v = LayoutInflater
            .from(viewGroup.context)
            .inflate(R.layout.item_atma_highlight, viewGroup, false)

        return ShortcutViewHolder(v)
    }

    override fun onBindViewHolder(holder: ShortcutViewHolder, i: Int) {
        val shortcut = shortcuts[i]

        holder.itemView.findViewById<ImageView>(R.id.cardTexture)?.setImageResource(shortcut.texture)
        holder.itemView.findViewById<TextView>(R.id.title)?.setText(shortcut.text)
        holder.itemView.findViewById<TextView>(R.id.subtitle)?.setText(shortcut.subtitle)
        holder.itemView.findViewById<View>(R.id.card_gradient)?.background = ContextCompat.getDrawable(holder.itemView.context, shortcut.backgroundCardDrawable)

        // The listener is rebound on every bind so that a recycled holder reports its current
        // shortcut.
        holder.itemView.findViewById<CardView>(R.id.container_layout)?.setOnClickListener {
            onItemClick.invoke(shortcut)
        }

        // takeIf turns 0 into null, so a null count and a zero count both hide the label. A count
        // of 7 takes the else branch, where 7 picks the plural form and also fills the format
        // argument.
        when (val meditationsCount = shortcut.meditationsCount?.takeIf { it != 0 }) {
            null -> holder.itemView.findViewById<TextView>(R.id.quantity)?.visibility = View.GONE
            else -> {
                holder.itemView.findViewById<TextView>(R.id.quantity)?.apply {
                    text =
                        holder.itemView.resources?.getQuantityString(
                            R.plurals.meditation,
                            meditationsCount,
                            meditationsCount
                        )
                }
                holder.itemView.findViewById<TextView>(R.id.quantity)?.apply {
                    // The count text is tinted with the shortcut's own colour resource, resolved
                    // against the item's context.
                    setTextColor(ContextCompat.getColor(holder.itemView.context, shortcut.shortcutColor))
                }
            }
        }

        // isVisible is a var, so setting it to false and rebinding collapses this card's view. The
        // entry still occupies its adapter position and stays in getItemCount.
        holder.itemView.visibility = if (!shortcut.isVisible) View.GONE else View.VISIBLE
    }

    inner class ShortcutViewHolder(v: View) : RecyclerView.ViewHolder(v) {
    }

    /**
     * The Int fields other than meditationsCount hold Android resource ids, which binding resolves
     * through the item's context and resources.
     */
    data class Shortcut(
        val id: String,
        val texture: Int,
        val text: Int,
        val subtitle: Int,
        val backgroundCardDrawable: Int,
        val shortcutColor: Int,
        val meditationsCount: Int?,
        var isVisible: Boolean = true
    )

    companion object {
        const val viewType = 0

        /** The callback that ViewClickListener hands a shortcut's tap to. */
        @JvmStatic
        fun getOnShortcutClick(adapter: ShortcutAdapter) = adapter.onItemClick
    }
}
