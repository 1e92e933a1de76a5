/*
 * Hands a click on a collection card to the fragment's presenter to check that collection's
 * downloads; with no presenter nothing happens and null is returned.
 */
package app.collection.cards

import android.content.Context
import com.drabeza.meditation.vivo.domain.model.Collection

class CollectionCardAltClickHandler(private val fragment: CollectionFragment) :
    Function2<Context, Collection, Unit?> {
    override fun invoke(safeContext: Context, safeCollection: Collection): Unit? {
        return fragment.presenter?.checkCollectionDownloads(
            safeContext,
            safeCollection
        )
    }
}
