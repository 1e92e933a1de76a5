/*
 * Subclasses supply serialize; serializeWithType calls it between the prefix and suffix that the
 * type serializer writes.
 */
package app.kiwi;

import java.io.IOException;

/**
 * Base class for serializers that write type information
 * around the serialized value.
 */
public abstract class TypedBeanSerializerBase<T>
	extends ExceptionWrappingDeserializer<T>
{
	protected TypedBeanSerializerBase(Class<T> cls) {
		super(cls);
	}

	/**
	 * The boolean is not read; this constructor only accepts a wildcard class and casts it
	 * unchecked to Class<T>.
	 */
	@SuppressWarnings("unchecked")
	protected TypedBeanSerializerBase(Class<?> cls, boolean dummy) {
		super((Class<T>) cls);
		
	}

    @Override
    public void serializeWithType(T value, JsonGenerator jgen, SerializerProvider provider, TypeSerializer typeSer)
            throws IOException, ParseFailure
    {
        typeSer.writeTypePrefix(value, jgen);
        serialize(value, jgen, provider);
        typeSer.writeTypeSuffix(value, jgen);
    }

}
