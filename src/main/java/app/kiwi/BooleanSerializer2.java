/*
 * Writes a Boolean value as a JSON boolean through the generator; the constructor registers
 * Boolean.class as the handled type with the base class.
 */
package app.kiwi;

import java.io.IOException;

import org.codehaus.jackson.map.annotate.JacksonStdImpl;

@JacksonStdImpl
public final class BooleanSerializer2 extends ScalarSerializerBase {

    public BooleanSerializer2(boolean forPrimitive) {
        super(Boolean.class);
    }

    @Override
	public void serialize(Object value, JsonGenerator jgen, SerializerProvider provider)
			throws IOException, ParseFailure {
        // The value must be a non-null Boolean, or the cast or unboxing fails.
        jgen.writeBoolean(((Boolean) value).booleanValue());
    }
}
