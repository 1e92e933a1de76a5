package app.kiwi;

/**
 * Deserializer base whose variants are produced through withTypeSerializer.
 */
public abstract class ContextualDeserializer<T>
        extends ExceptionWrappingDeserializer<T>
{
	protected ContextualDeserializer(Class<T> valueClass)
	{
		super(valueClass);
	}

	protected ContextualDeserializer(Class<?> array, boolean b)
	{
		super(array, b);
	}

	/*
	 * /****************************************************** /* Extended API
	 * /******************************************************
	 */

	/**
	 * Returns an instance of this kind that uses the given type serializer.
	 */
	public abstract ContextualDeserializer<?> withTypeSerializer(TypeSerializer typeSerializer);
}
