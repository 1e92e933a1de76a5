/*
 * The nullability a qualifier can assign: nullable, not null, or forced flexible.
 */
package app.nullability

enum class NullabilityQualifier {
    NULLABLE,
    NOT_NULL,
    FORCE_FLEXIBILITY
}
