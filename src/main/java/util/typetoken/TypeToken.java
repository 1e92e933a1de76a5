/*
 * Captures a Java generic Type at runtime together with its raw Class and a cached hash.
 * Subclassing with a type argument lets the protected constructor read that argument from the
 * generic superclass, while fromClass and fromType wrap a known Type directly. Both paths
 * canonicalize the type first, and equals compares those canonical types.
 */
package util.typetoken;

import reflection.TypeUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeToken<T> {
    final Type runtimeType;
    final Class<? super T> rawType;
    final int hash;

    /**
     * Meant for anonymous subclasses such as new TypeToken<List<String>>(){}. A subclass without a
     * type argument has a plain Class superclass and throws.
     */
    protected TypeToken() {
        Type superclass = this.getClass().getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        } else {
            ParameterizedType parameterized = (ParameterizedType)superclass;
            this.runtimeType = TypeUtils.canonicalize(parameterized.getActualTypeArguments()[0]);
            this.rawType = (Class<? super T>) TypeUtils.getRawType(this.runtimeType);
            this.hash = this.runtimeType.hashCode();
        }

    }

    public static <T> TypeToken<T> fromClass(Class<T> clazz) {
        return new TypeToken(clazz);
    }

    public static TypeToken<?> fromType(Type type) {
        return new TypeToken(type);
    }

    public final Class<? super T> getRawType() {
        return this.rawType;
    }

    public final Type getType() {
        return this.runtimeType;
    }

    public final boolean equals(Object other) {
        return other instanceof TypeToken && TypeUtils.equal(this.runtimeType, ((TypeToken)other).runtimeType);
    }

    /**
     * Returns the hash computed once from the canonical type at construction.
     */
    public final int hashCode() {
        return this.hash;
    }

    public final String toString() {
        return TypeUtils.typeToString(this.runtimeType);
    }

    TypeToken(Type type) {
        // getClass() throws NullPointerException for a null type, so null never reaches
        // canonicalize.
        type.getClass();
        this.runtimeType = TypeUtils.canonicalize(type);
        this.rawType = (Class<? super T>) TypeUtils.getRawType(this.runtimeType);
        this.hash = this.runtimeType.hashCode();
    }
}
