/*
 * Serializer marked with Jackson's JacksonStdImpl annotation that writes an Integer value through
 * the writer as a JSON number.
 */
package app.kiwi;

import java.io.IOException;

import org.codehaus.jackson.map.annotate.JacksonStdImpl;

@JacksonStdImpl
public final class IntegerSerializer extends ScalarSerializerBase
{
    public IntegerSerializer()
    {
        super(Integer.class);
    }

    @Override
    public void serialize(final Object object, final JsonWriter writer, final SerializerContext context)
            throws IOException, SerializationException
    {
        writer.writeNumber((Integer) object);
    }
}
