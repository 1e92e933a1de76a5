/*
 * Two-value marker telling whether a class came from source or binary form.
 */
package app.descriptors

enum class ClassOrigin {
    SOURCE, BINARY
}
