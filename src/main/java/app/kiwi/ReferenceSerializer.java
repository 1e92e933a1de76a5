/*
 * Serializer exposed as a shared INSTANCE that hands writing back to the value itself: each value
 * is cast to JsonSerializable and its own serialize or serializeWithType is called.
 */
package app.kiwi;

import java.io.IOException;

import org.codehaus.jackson.map.annotate.JacksonStdImpl;

@JacksonStdImpl
public class ReferenceSerializer extends ExceptionWrappingDeserializer
{

    public static final ReferenceSerializer INSTANCE = new ReferenceSerializer();

    protected ReferenceSerializer()
    {
        super(JsonSerializable.class);
    }

    /**
     * A value that is not JsonSerializable fails here with ClassCastException.
     */
    @Override
    public void serialize(Object value, JsonGenerator jgen, SerializerProvider variant)
            throws IOException, ParseFailure
    {
        ((JsonSerializable) value).serialize(jgen, variant);
    }

    @Override
    public void serializeWithType(Object value, JsonGenerator jgen, SerializerProvider variant, TypeSerializer typeSer)
            throws IOException, JsonProcessingException
    {
        ((JsonSerializable) value).serializeWithType(jgen, variant, typeSer);
    }
}
