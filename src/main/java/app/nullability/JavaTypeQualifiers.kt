/*
 * Bundles the nullability and mutability qualifiers of a Java type with two flags; DEFAULT leaves
 * both qualifiers null and both flags false.
 */
package app.nullability

class JavaTypeQualifiers(
    val nullability: NullabilityQualifier?,
    val mutability: Mutability?,
    val notNullTypeParameter: Boolean,
    val definitelyNotNull: Boolean = false
) {
    companion object {
        val DEFAULT: JavaTypeQualifiers =
            JavaTypeQualifiers(null, null, false)
    }
}
