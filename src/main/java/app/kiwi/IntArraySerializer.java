/*
 * Writes an int array's contents as JSON numbers, one for each element in index order. It plugs
 * into the container base class, which is built with no extra settings.
 */
package app.kiwi;

import java.io.IOException;

import org.codehaus.jackson.map.annotate.JacksonStdImpl;

@JacksonStdImpl
public final class IntArraySerializer extends ObjectSerializer<int[]>
{
    public IntArraySerializer()
    {
        super(int[].class, null, null);
    }

    @Override
    public void serializeContents(Object value, JsonGenerator jgen, SerializerProvider provider) throws IOException, ParseFailure
    {
        int[] array = (int[]) value;
        for(int elem : array)
        {
            jgen.writeNumber(elem);
        }
    }

    @Override
    public ContainerSerializerBase<?> withTypeSerializer(TypeSerializer typeSerializer)
    {
        // The given type serializer is not used, and the same instance is returned.
        return this;
    }
}
