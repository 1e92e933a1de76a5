/*
 * Declares a marker interface with one shared anonymous implementation, EMPTY.
 */
package app.kiwi;

public interface EmptyMarker
{
  EmptyMarker EMPTY = new EmptyMarker() { };
}
