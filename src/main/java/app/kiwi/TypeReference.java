package app.kiwi;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Captures full generic type information by sub-classing; the type argument
 * of the anonymous subclass is exposed as a {@link Type} instance.
 */
public abstract class TypeReference<T> implements Comparable {
    final Type type;

    /**
     * Constructor used by sub-classes to resolve subtype. Will fail with
     * {@link java.lang.IllegalArgumentException} if type information is not
     * available.
     */
    protected TypeReference()
    {
        Type superClass = getClass().getGenericSuperclass();
        // With no type argument, the superclass is a plain Class, so there is nothing to read.
        if (superClass instanceof Class<?>) {
            throw new IllegalArgumentException("Internal error: TypeReference constructed without actual type information");
        }
        // Reads the first type argument; for new TypeReference<List<String>>() {} this is
        // List<String>.
        this.type = ((ParameterizedType) superClass).getActualTypeArguments()[0];
    }

    public Type getType() { return type; }
    
	@Override
	public int compareTo(Object other) {
		// A non-TypeReference argument throws ClassCastException; null passes the cast and
		// compares as equal.
		return compareType((TypeReference<T>)other);
	}

	// All type references compare as equal.
	public int compareType(TypeReference<T> other) {
		return 0;
	}
}
