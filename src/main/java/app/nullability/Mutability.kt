/*
 * The two mutability states a type qualifier can carry: read-only or mutable.
 */
package app.nullability

enum class Mutability {
    READ_ONLY,
    MUTABLE
}
