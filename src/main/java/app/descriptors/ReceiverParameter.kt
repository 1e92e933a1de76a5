/*
 * Callable describing a receiver, with a non-null type and an extension flag.
 */
package app.descriptors

interface ReceiverParameter : CallableLike {
    val isExtension: Boolean
    val type: TypeLike
}
