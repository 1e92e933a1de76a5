/*
 * Type nested in an outer type, with a flag for inner types.
 */
package app.descriptors

interface ScopedType : TypeLike {
    val outerType: TypeLike
    val isInner: Boolean
}
