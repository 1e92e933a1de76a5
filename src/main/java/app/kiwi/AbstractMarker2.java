/*
 * Declares an empty abstract base type with no members or behavior.
 */
package app.kiwi;

public abstract class AbstractMarker2 { }
