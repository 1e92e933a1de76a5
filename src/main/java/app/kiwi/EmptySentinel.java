/*
 * Declares a marker interface whose shared anonymous implementation is EMPTY.
 */
package app.kiwi;

public interface EmptySentinel
{
  EmptySentinel EMPTY = new EmptySentinel() { };
}
