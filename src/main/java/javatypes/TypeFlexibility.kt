/*
 * The three flexibility states; JavaTypeAttributes defaults to INFLEXIBLE.
 */
package javatypes

enum class TypeFlexibility {
    INFLEXIBLE,
    FLEXIBLE_UPPER_BOUND,
    FLEXIBLE_LOWER_BOUND
}
