/*
 * Collects small array helpers: a null-tolerant copy from an array into a HashSet, a one-pass
 * iterator over an object array, and one factory per primitive type that plugs into
 * ChunkedAccumulator by supplying allocate. Each factory's allocate returns a fresh primitive
 * array of the requested length, filled with Java's default zeros or false and typed as Object for
 * the accumulator. The set helper, the iterator and the factories share no state.
 */
package app.kiwi;

import java.util.HashSet;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ArrayUtils
{
    /**
     * Cached array factories.
     */
	BooleanArrayFactory booleanArrayFactory = null;

	ByteArrayFactory byteArrayFactory = null;

	ShortArrayFactory shortArrayFactory = null;
	
	IntArrayFactory intArrayFactory = null;

	LongArrayFactory longArrayFactory = null;

	FloatArrayFactory floatArrayFactory = null;
	
	DoubleArrayFactory doubleArrayFactory = null;
    
    /**
     * @param list Initializing input array
     * @return A newly-instantiated HashSet constructed from the given elements.
     */
    public static <T> HashSet<T> toHashSet(T[] list)
    {
        // A null array yields an empty set rather than an exception; duplicate elements collapse
        // into one entry, and null elements are kept as the set's single null.
        HashSet<T> set = new HashSet<T>();
        if (list != null) {
            for (T x : list) {
                set.add(x);
            }
        }
        return set;
    }

    /**
     * Simple iterator for iterating over an array of objects.
     */
    static final class ArrayIterator<T> implements Iterable<T>, Iterator<T>
    {
        /**
         * The array is held by reference, not copied, so later writes to it show up during
         * iteration; index counts the elements already returned.
         */
        private final T[] elements;
        private int index;

        public ArrayIterator(T[] elements)
        {
            this.elements = elements;
            this.index = 0;
        }

        @Override
        public boolean hasNext() { return (index < elements.length); }
        @Override
        public T next() {
            if (index >= elements.length) {
                throw new NoSuchElementException();
            }
            return elements[index++];
        }
        @Override
        public void remove() { throw new UnsupportedOperationException(); }
        /**
         * Returning this makes the object iterable once: a second for-each over it resumes where
         * the first stopped and yields nothing after a full pass.
         */
        @Override
        public Iterator<T> iterator() { return this; }
    }

	public static final class ByteArrayFactory extends ChunkedAccumulator<byte[]> {
		@Override
		public Object allocate(int size) {
			// A negative size makes Java throw NegativeArraySizeException here, as in every
			// allocate below.
			return new byte[size];
		}
	}

	public static final class ShortArrayFactory extends ChunkedAccumulator<short[]> {
		@Override
		public Object allocate(int size) {
			return new short[size];
		}
	}

	public static final class IntArrayFactory extends ChunkedAccumulator<int[]> {
		@Override
		public Object allocate(int size) {
			return new int[size];
		}
	}

	public static final class LongArrayFactory extends ChunkedAccumulator<long[]> {
		@Override
		public Object allocate(int size) {
			return new long[size];
		}
	}

	public static final class FloatArrayFactory extends ChunkedAccumulator<float[]> {
		@Override
		public Object allocate(int size) {
			return new float[size];
		}
	}

	public static final class DoubleArrayFactory extends ChunkedAccumulator<double[]> {
		@Override
		public Object allocate(int size) {
			return new double[size];
		}
	}

	public static final class BooleanArrayFactory extends ChunkedAccumulator<boolean[]> {
		@Override
		public Object allocate(int size) {
			return new boolean[size];
		}
	}
    
}
