/*
 * Stores up to ten int values in a fixed array indexed by key, with three int masks that record
 * which keys are present and two flag bits per key. put updates all three masks and the value for
 * one key, and putAll copies only the keys the other set marks present. The slot getters return a
 * stored value only when that key's presence bit is set.
 */
package app.kiwi;

import java.util.Arrays;

/**
 * Compact mapping of small integer keys (0 to 9) to integer values,
 * keeping two flag bits for each key.
 */
public final class FlagBitSet
{
  private int presentMask;
  private int lowValueBits;
  private int highValueBits;
  private final int[] values = new int[10];

  FlagBitSet put(int key, int flags, int value)
  {
    // Keys of 10 or more leave the set unchanged and still return this for chaining.
    if (key >= values.length) {
      return this;
    }
    int bit = 1 << key;
    presentMask |= bit; 
    if ((flags & 1) != 0) {
      lowValueBits |= bit;
    } else {
      lowValueBits &= ~bit;
    }
    if ((flags & 2) != 0) {
      highValueBits |= bit;
    } else {
      highValueBits &= ~bit;
    }
    values[key] = value;
    return this;
  }
  
  void clear()
  {
    highValueBits = lowValueBits = presentMask = 0;
    Arrays.fill(values, 0);
  }

  void putAll(FlagBitSet other)
  {
    for (int key = 0; key < 10; ++key) {
      if (other.contains(key)) {
        put(key, other.getFlags(key), other.values[key]);
      }
    }
  }
  
  boolean contains(int key) {
    return (presentMask & (1 << key)) != 0;
  }

  int size() {
    return Integer.bitCount(presentMask);
  }

  /**
   * Reads by raw index without checking presence; absent keys hold 0, since values are only ever
   * set by put or zeroed by clear.
   */
  int valueAt(int index) { return values[index]; }

  int getSlot1OrMinusOne() {
    return (presentMask & (1 << 1)) != 0 ? values[1] : -1;
  }

  
  /**
   * Rebuilds the flags from the two masks, e.g. a key with both its low and high bits set gives 1
   * | 2 = 3.
   */
  int getFlags(int key) {
    int bit = (1 << key);
    return (((highValueBits & bit) != 0) ? 2 : 0)
      | (((lowValueBits & bit) != 0) ? 1 : 0);
  }

  int getSlot4OrDefault(int defaultValue) {
    return ((presentMask & (1 << 4)) != 0) ? values[4] : defaultValue;
  }
  int getSlot5OrDefault(int defaultValue) {
    return ((presentMask & (1 << 5)) != 0) ? values[5] : defaultValue;
  }
  int getSlot7OrDefault(int defaultValue) {
    return ((presentMask & (1 << 7)) != 0) ? values[7] : defaultValue;
  }
}
