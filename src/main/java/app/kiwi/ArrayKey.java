/*
 * Wraps an array reference and a length so the pair can be matched, element by element, against a
 * raw array of the same runtime class.
 */
package app.kiwi;

import java.lang.reflect.Array;

final class ArrayKey {
  final Object component;
  final int size;

  ArrayKey(Object obj, int length) {
    this.component = obj;
    this.size = length;
  }

  // Compares element-wise against a raw array of the same class and length.
  @Override
  public boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    if (other == null || other.getClass() != this.component.getClass()) {
      return false;
    }
    if (Array.getLength(other) != this.size) {
      return false;
    }
    for (int i = 0; i < this.size; i++) {
      Object obj1 = Array.get(this.component, i);
      Object obj2 = Array.get(other, i);
      // A null element matches only null; otherwise the element on this side decides through its
      // equals, so primitive arrays compare boxed values.
      if (obj1 != obj2 && (obj1 == null || !obj1.equals(obj2))) {
        return false;
      }
    }
    return true;
  }
}
