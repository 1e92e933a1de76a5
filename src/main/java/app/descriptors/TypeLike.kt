/*
 * Marker for type descriptors; it adds nothing to the members of AnnotatedType.
 */
package app.descriptors

interface TypeLike : AnnotatedType
