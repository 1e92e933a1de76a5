/*
 * Declares an empty marker interface with a covariant type parameter that may be nullable.
 */
package generics

interface TypedMarker<out T : Any?>
