/*
 * Enumerates three cases: flexible lower, flexible upper and inflexible.
 */
package app.nullability

enum class TypeFlexibility {
    FLEXIBLE_LOWER, FLEXIBLE_UPPER, INFLEXIBLE
}
