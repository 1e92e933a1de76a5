/*
 * Serializes Double values by casting the incoming object to Double and passing it to the
 * generator; INSTANCE offers one shared, ready-made serializer.
 */
package app.kiwi;

import java.io.IOException;

import org.codehaus.jackson.map.annotate.JacksonStdImpl;

@JacksonStdImpl
public final class DoubleSerializer
    extends ScalarSerializerBase
{
    final static DoubleSerializer INSTANCE = new DoubleSerializer();

    public DoubleSerializer()
    {
        super(Double.class);
    }
    
    @Override
    public void serialize(Object value, JsonGenerator jg, SerializerProvider provider)
        throws IOException, ParseFailure
    {
        jg.i((Double) value);
    }
}
