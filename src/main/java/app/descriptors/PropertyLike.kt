/*
 * Callable with property traits: const and lateinit flags plus a nullable declared type.
 */
package app.descriptors

interface PropertyLike : CallableLike {
    val isConst: Boolean
    val isLateInit: Boolean
    val type: TypeLike?
}
