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
		// Writes intValue(), so 2.7 is written as 2.
		jgen.writeNumber(number.intValue());
	}
}
