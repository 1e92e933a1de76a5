/*
 * Type descriptor with a dispatch receiver type that may be null.
 */
package app.descriptors

interface TypedHolder : TypeLike {
    val dispatchReceiver: TypeLike?
}
