/*
 * Sorts items by Collection.order, lowest first. Every item must be a Collection, or compare
 * throws ClassCastException.
 */
package app.home

import com.drabeza.meditation.vivo.domain.model.Collection

class CollectionOrderComparator<T> : Comparator<T> {

    override fun compare(itemA: T, itemB: T): Int =
        compareValues(itemA.order, itemB.order)

    private val T.order
        get() = (this as Collection).order
}
