/*
 * Interface whose only member is one shared empty anonymous instance, EMPTY.
 */
package app.kiwi;

public interface EmptyHolder {
   EmptyHolder EMPTY = new EmptyHolder() {
   };
}
