/*
 * Writes char arrays either as one JSON string or, when WRITE_CHAR_ARRAYS_AS_JSON_ARRAYS is
 * enabled on the provider's config, as an array of one-character strings. The typed variant wraps
 * whichever shape is chosen in matching type markers.
 */
package app.kiwi;

import java.io.IOException;

import org.codehaus.jackson.map.annotate.JacksonStdImpl;

@JacksonStdImpl
public final class CharArraySerializer
    extends ExceptionWrappingDeserializer<char[]>
{
    public CharArraySerializer() {
        super(char[].class);
    }

    @Override
    public void serialize(Object value, JsonGenerator jgen, SerializerProvider provider)
            throws IOException, ParseFailure {
        char[] ch = (char[]) value;
        // either one string per char inside a JSON array, or a single string
        if (provider.config.isEnabled(SerializationConfig.Feature.WRITE_CHAR_ARRAYS_AS_JSON_ARRAYS)) {
            jgen.writeStartArray();
            for (int i = 0, len = ch.length; i < len; ++i) {
                jgen.writeString(ch, i, 1);
            }
            jgen.writeEndArray();
        } else {
            jgen.writeString(ch, 0, ch.length);
        }
    }

    @Override
    public void serializeWithType(Object value, JsonGenerator jgen, SerializerProvider provider, TypeSerializer typeSer)
            throws IOException, JsonProcessingException {
        char[] ch = (char[]) value;
        // The array form uses the array prefix and suffix, and the scalar form the plain ones, so
        // the markers match what is written between them. Both methods test the same feature, so
        // typed and untyped output keep the same shape.
        if (provider.config.isEnabled(SerializationConfig.Feature.WRITE_CHAR_ARRAYS_AS_JSON_ARRAYS)) {
            typeSer.writeTypePrefixForArray(ch, jgen);
            for (int i = 0, len = ch.length; i < len; ++i) {
                jgen.writeString(ch, i, 1);
            }
            typeSer.writeTypeSuffixForArray(ch, jgen);
        } else {
            typeSer.writeTypePrefix(ch, jgen);
            jgen.writeString(ch, 0, ch.length);
            typeSer.writeTypeSuffix(ch, jgen);
        }
    }
}
