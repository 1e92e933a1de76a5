/*
 * Writes every element an Iterator yields to a Jackson generator, one after another, without
 * opening or closing an array itself. Null elements go through the provider's null writer. Other
 * elements are written by a serializer found for their runtime class, with type information added
 * when a type serializer is set.
 */
package app.kiwi;

import java.io.IOException;
import java.util.Iterator;

import org.codehaus.jackson.map.annotate.JacksonStdImpl;

@JacksonStdImpl
public class IteratorSerializer extends BeanSerializerBase
{
    
    public IteratorSerializer(BeanProperty property, boolean staticTyping, TypeSerializer vts,
        Property elemSer)
    {
        super(Iterator.class, property, staticTyping, vts, elemSer, null);
    }

    @Override
    public ContextualDeserializer<?> withTypeSerializer(TypeSerializer typeSerializer) {
        // Builds a new instance carrying the given type serializer and the same other settings,
        // leaving this one unchanged.
        return new IteratorSerializer(type, staticTyping, typeSerializer, accessor);
    }
    
    @Override
    public void serialize(Object object, JsonGenerator jgen, SerializerProvider provider)
        throws IOException, ParseFailure
    {
        @SuppressWarnings("unchecked")
		Iterator<Object> value = (Iterator<Object>) object;
        if (value.hasNext()) {
            final TypeSerializer typeSer = this.typeSerializer;
            JsonSerializer<Object> prevSerializer = null;
            Class<?> prevClass = null;
            do {
                Object elem = value.next();
                if (elem == null) {
                    provider.writeNull(jgen);
                } else {
                    // Only the last class and its serializer are cached. For String, String,
                    // Integer the provider is asked twice, but for String, Integer, String it is
                    // asked three times.
                    JsonSerializer<Object> currSerializer = prevSerializer;
                    Class<?> cc = elem.getClass();
                    if (cc == prevClass) {
                        currSerializer = prevSerializer;
                    } else {
                        currSerializer = provider.findValueSerializer(cc, accessor);
                        prevSerializer = currSerializer;
                        prevClass = cc;
                    }
                    if (typeSer == null) {
                        currSerializer.serialize(elem, jgen, provider);
                    } else {
                        currSerializer.serializeWithType(elem, jgen, provider, typeSer);
                    }
                }
            } while (value.hasNext());
        }
    }
    
    
}
