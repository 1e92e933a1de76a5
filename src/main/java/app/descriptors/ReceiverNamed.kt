/*
 * Named item that may carry a receiver type, which can be null.
 */
package app.descriptors

interface ReceiverNamed : NamedItem {
    val receiverType: TypeLike?
}
