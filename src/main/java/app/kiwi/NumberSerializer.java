package app.kiwi;

import java.io.IOException;

import org.codehaus.jackson.map.annotate.JacksonStdImpl;

@JacksonStdImpl
public final class NumberSerializer
		extends TypedBeanSerializerBase
{
	static final NumberSerializer INSTANCE = new NumberSerializer();

	public NumberSerializer()
	{
		super(Number.class);
	}

	@Override
	public void serialize(Object bean,
						  JsonGenerator jgen,
						  SerializerProvider prov)
			throws IOException, ParseFailure
	{
		// Throws ClassCastException if the bean is not a Number.
		final Number number = (Number) bean;
		// Written by the call for its own type, so 2.7 stays 2.7 and longs, big decimals and big
		// integers keep every digit.
		NumberSerializer2.INSTANCE.serialize(number, jgen, prov);
	}
}
