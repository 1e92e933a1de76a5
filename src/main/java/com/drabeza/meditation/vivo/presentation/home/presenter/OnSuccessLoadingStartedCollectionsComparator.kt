/*
 * Sorts ascending by Collection order, treating null as smallest. Each element is cast to
 * Collection.
 */
package com.drabeza.meditation.vivo.presentation.home.presenter

import com.drabeza.meditation.vivo.domain.model.Collection
import java.util.Comparator

class OnSuccessLoadingStartedCollectionsComparator<T> : Comparator<T> {
    override fun compare(t1: T, t2: T) =
        compareValues((t1 as Collection).order, (t2 as Collection).order)
}
