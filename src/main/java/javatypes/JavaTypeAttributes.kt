/*
 * Immutable description of how a Java type is used; withFlexibility returns a copy differing only
 * in flexibility.
 */
package javatypes

import p8.k_2
import g8.Y_2

data class JavaTypeAttributes (
    val howThisTypeIsUsed : k_2,
    val flexibility : TypeFlexibility = TypeFlexibility.INFLEXIBLE,
    val isForAnnotationParameter : Boolean = false,
    val upperBoundOfTypeParameter : Y_2? = null
) {
    fun withFlexibility (flexibility : TypeFlexibility) = copy(flexibility = flexibility)

}
