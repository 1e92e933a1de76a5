/*
 * Open class with no members, usable only as a base type.
 */
package app.marker

internal open class EmptyMarker
