/*
 * Base for serializers of one value type. Subclasses supply serialize, and by default typed
 * serialization just calls it and drops the type serializer. unwrappingSerializer returns the same
 * instance.
 */
package app.kiwi;

import java.io.IOException;

public abstract class ValueSerializer<T>
{
	public abstract void serialize(T gen, JsonGenerator jsongenerator, SerializerProvider serializerprovider)
	throws IOException, JsonProcessingException;

	public void serializeWithType(T t, JsonGenerator jsongenerator, SerializerProvider serializerprovider, TypeSerializer typeserializer)
	throws IOException, JsonProcessingException
	{
		serialize(t, jsongenerator, serializerprovider);
	}

	public ValueSerializer<T> unwrappingSerializer()
	{
		return this;
	}


	public ValueSerializer()
	{
	}


	/**
	 * Fixes the type parameter to Object.
	 */
	public abstract static class ObjectValueSerializer extends ValueSerializer<Object>
	{
		public ObjectValueSerializer()
		{
		}
	}
}
