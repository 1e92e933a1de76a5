package app.meditation.usecases

import android.view.View
import app.collection.cards.CollectionAdapter
import com.drabeza.meditation.vivo.domain.model.Collection
import io.reactivex.functions.Consumer

/**
 * Hands the collection card's done-meditations count to its view holder once it is counted.
 */
class ProgressSubscriberLegacy(
    private val collection: Collection,
    private val holder: CollectionAdapter.CollectionViewHolder,
    private val container: View
) : Consumer<Int> {

    override fun accept(doneMeditationsCount: Int) {
        holder.bindDoneMeditationsCount(collection, holder, container, doneMeditationsCount)
    }
}
