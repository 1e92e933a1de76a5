/*
 * Sorts ascending by Objective order, treating null as smallest. Each element is cast to
 * Objective.
 */
package com.drabeza.meditation.vivo.presentation.home.presenter

import com.drabeza.meditation.vivo.domain.model.Objective
import java.util.Comparator

class OnSuccessLoadingFollowingObjectivesComparator<T> : Comparator<T> {
    override fun compare(t1: T, t2: T) =
        compareValues((t1 as Objective).order, (t2 as Objective).order)
}
