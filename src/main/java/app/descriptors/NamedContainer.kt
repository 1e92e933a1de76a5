/*
 * A named item that lists its supertypes, in order, as named items.
 */
package app.descriptors

interface NamedContainer : NamedItem {
    val supertypeList: List<NamedItem>
}
