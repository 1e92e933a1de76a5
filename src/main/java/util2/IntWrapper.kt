/*
 * Declares a class built from a single Int value.
 */
package util2

class IntWrapper(
    value: Int
)
