/*
 * Writes any value as its toString text through the generator, ignoring the provider.
 */
package app.kiwi;

import java.io.IOException;

import org.codehaus.jackson.map.annotate.JacksonStdImpl;

@JacksonStdImpl
public class ToStringSerializer<T> extends ExceptionWrappingDeserializer<T>
{
    @Override
    public void serializeWithType(T obj, JsonGenerator jsongenerator, SerializerProvider serializerprovider, TypeSerializer typeserializer)
        throws IOException, JsonProcessingException
    {
        // With type info, the text is written between the two type serializer calls on the same
        // object and generator, so the order of these three lines matters.
        typeserializer.a(obj, jsongenerator);
        jsongenerator.e1(obj.toString());
        typeserializer.e(obj, jsongenerator);
    }

    @Override
    public void serialize(T obj, JsonGenerator jsongenerator, SerializerProvider serializerprovider)
        throws IOException, ParseFailure
    {
        jsongenerator.e1(obj.toString());
    }

    public ToStringSerializer(Class<?> handledType)
    {
        super(handledType, false);
    }
}
