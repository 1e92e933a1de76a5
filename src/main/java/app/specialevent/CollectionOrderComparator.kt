/*
 * Orders special-event meditation infos by their collection's order, ascending; each argument is
 * cast unchecked, so any element of another type throws ClassCastException.
 */
package app.specialevent

import com.drabeza.meditation.vivo.domain.model.SpecialEventMeditationFullInfo
import java.util.Comparator

class CollectionOrderComparator<T> : Comparator<T> {
   override fun compare(o1: T, o2: T): Int {
      val info1 = o1 as SpecialEventMeditationFullInfo
      val info2 = o2 as SpecialEventMeditationFullInfo
      return compareValues(info1.collection.order, info2.collection.order)
   }
}
