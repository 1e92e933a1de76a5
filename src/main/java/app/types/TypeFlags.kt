/*
 * Holds a set of type flags plus optional linked flag sets for an outer type and for upper and
 * lower bounds. resolve picks one of these by variance, and copyNonNullable derives a copy.
 */
package app.types

import V8.m0_2

/**
 * When not given, upperBound and lowerBound default to outerType.
 */
class TypeFlags(
        val allowsNull: Boolean = true,
        val nonNullable: Boolean = true,
        val isCapture: Boolean = false,
        val isRaw: Boolean = false,
        val isFlexible: Boolean = false,
        val outerType: TypeFlags? = null,
        val isReified: Boolean = true,
        val upperBound: TypeFlags? = outerType,
        val lowerBound: TypeFlags? = outerType,
        val isDeclarationSite: Boolean = false
) {

    fun resolve(effectiveVariance: m0_2, forSubtype: Boolean): TypeFlags {
        // Captured flags resolved for a subtype come back unchanged; otherwise each branch falls
        // back to this when its link is null.
        if (forSubtype && isCapture) return this
        // picks the flags for the variance by its position in the enum
        return when(effectiveVariance.ordinal) {
            0    -> lowerBound ?: this
            1    -> upperBound ?: this
            else -> outerType ?: this
        }
    }


    fun copyNonNullable(): TypeFlags {
        // isDeclarationSite is not passed, so the copy always gets false.
        return TypeFlags(allowsNull = allowsNull, nonNullable = true, isCapture = isCapture, isRaw = isRaw,
                isFlexible = isFlexible, outerType = outerType, isReified = isReified,
                upperBound = upperBound, lowerBound = lowerBound)
    }

    companion object {

        /**
         * Its bounds also default to this new outerType.
         */
        val defaults = TypeFlags(allowsNull = false, nonNullable = false, outerType = TypeFlags())
    }

}
