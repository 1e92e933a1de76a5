/*
 * Writes a value as a JSON string by casting it to String and passing it to the generator's
 * writeString. Any other type fails the cast with a ClassCastException.
 */
package app.kiwi;

import java.io.IOException;

import org.codehaus.jackson.map.annotate.JacksonStdImpl;

/**
 * Basic serializer that can serialize JDK String values.
 */
@JacksonStdImpl
public final class StringSerializer extends ScalarSerializerBase
{

	public StringSerializer()
	{
		super(String.class);
	}

	@Override
	public void serialize(Object value, JsonGenerator jGen, SerializerProvider provider)
			throws IOException, ParseFailure
	{
		jGen.writeString((String) value);
	}
}
