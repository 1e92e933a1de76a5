/*
 * Annotated parameter with a non-null name, a nullable type and a default-value flag.
 */
package app.descriptors

import names.Name

interface ValueParameter : AnnotatedType {
    val hasDefaultValue: Boolean
    val name: Name
    val type: TypeLike?
}
