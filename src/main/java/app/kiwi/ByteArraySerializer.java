/*
 * Writes byte arrays as one JSON binary value, either bare or surrounded by the type serializer's
 * markers.
 */
package app.kiwi;

import java.io.IOException;

import org.codehaus.jackson.map.annotate.JacksonStdImpl;

@JacksonStdImpl
public final class ByteArraySerializer
	extends ExceptionWrappingDeserializer<byte[]>
{
    public ByteArraySerializer() { super(byte[].class); }


    @Override
    public void serialize(Object value, JsonGenerator jgen, SerializerProvider provider)
            throws IOException, ParseFailure {
        // The value must be a byte[] or the cast fails. writeBinary emits the bytes as a single
        // value, which is base64 text in textual JSON.
        jgen.writeBinary((byte[]) value);
    }

    @Override
    public void serializeWithType(Object value, JsonGenerator jgen, SerializerProvider provider, TypeSerializer typeSer)
            throws IOException, JsonProcessingException {
        byte[] valueArray = (byte[]) value;
        // The scalar prefix and suffix fit here because binary output is always one value.
        typeSer.writeTypePrefix(valueArray, jgen);
        jgen.writeBinary(valueArray);
        typeSer.writeTypeSuffix(valueArray, jgen);
    }
}
