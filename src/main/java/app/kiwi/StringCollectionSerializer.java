/*
 * Writes a List of strings as a JSON array, one element at a time. Each string goes out either
 * straight through writeString or through a custom value serializer, which may be passed in at
 * construction or found later when write(provider) runs. Null elements go to the provider's null
 * handling on both paths. A failure inside a loop is rethrown through wrapAndThrow together with
 * the failing index, and serializeWithType reuses the same loops between type markers.
 */
package app.kiwi;

import java.io.IOException;
import java.util.List;

import org.codehaus.jackson.map.annotate.JacksonStdImpl;

@JacksonStdImpl
public final class StringCollectionSerializer
    extends CollectionBodyMarshaller<List<String>>
    implements ValueWriter
{
   
    /*
    /**********************************************************
    /* Configuration
    /**********************************************************
     */
    
    /**
     * Value serializer to use, if fixed
     */
    protected ValueSerializer<String> valueSerializer;
    
    /*
    /**********************************************************
    /* Life-cycle
    /**********************************************************
     */

    public StringCollectionSerializer(Property prop,
            ValueSerializer<?> valueSerializer)
    {
        super(List.class, prop);
        // The unchecked cast relies on the caller passing a serializer for String; a non-null one
        // here makes write skip its lookup.
        this.valueSerializer = (ValueSerializer<String>) valueSerializer;
    }

    /*
    /**********************************************************
    /* ValueWriter implementation
    /**********************************************************
     */
    
    @Override
    public void write(SerializerProvider provider)
        throws JsonMappingException
    {
        if (valueSerializer != null) { // already got one
            return;
        }
        // Looks up the provider's String serializer for this property; write must run before
        // serialize for a custom serializer to take effect.
        ValueSerializer<?> vs = provider.findValueSerializer(String.class,
                adapter);
        // However, must ensure it is not a default serializer...
        if (!isDefaultDeserializer(vs)) {
            // Leaving the field null for a default serializer keeps serialize on the direct
            // writeString loop.
            valueSerializer = (ValueSerializer<String>) vs;
        }
    }
    
    /*
    /**********************************************************
    /* Main serialization methods
    /**********************************************************
     */

    @Override
    public void serialize(Object value, JsonGenerator gen, SerializerProvider provider)
        throws IOException, ParseFailure
    {
        final List<String> ctr = (List<String>) value;
        gen.writeStartArray();
        if (valueSerializer == null) {
            serializeUntyped(ctr, gen, provider);
        } else {
            serializeTyped(ctr, gen, provider);
        }
        gen.writeEndArray();
    }

    private final void serializeUntyped(List<String> value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException, ParseFailure
    {
        // i is declared outside the try so the catch can report which element failed; for example,
        // an error on the third string reaches wrapAndThrow with i = 2.
        int i = 0;

        try {
            final int len = value.size();
            for (; i < len; ++i) {
                String str = value.get(i);
                // Null entries are handed to the provider, so its configured null handling decides
                // their output.
                if (str == null) {
                    provider.defaultSerializeNull(jgen);
                }
                else {
                    jgen.writeString(str);
                }
            }
        } catch (Exception e) {
           wrapAndThrow(provider, e, value, i);
        }
    }

    private final void serializeTyped(List<String> value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException, ParseFailure
    {
        int i = 0;
        
        try {
            final int len = value.size();
            // The serializer is read into a local once, so the whole loop uses one reference even
            // if write replaces the field meanwhile.
            final ValueSerializer<String> ser = valueSerializer;
            for (; i < len; ++i) {
                String str = value.get(i);
                if (str == null) {
                    provider.defaultSerializeNull(jgen);
                }
                else {
                    ser.serialize(str, jgen, provider);
                }
            }
        } catch (Exception e) {
           wrapAndThrow(provider, e, value, i);
        }
    }
    
    /*
    /**********************************************************
    /* Typed serialization
    /**********************************************************
     */

    @Override
    public void serializeWithType(Object value, JsonGenerator gen0, SerializerProvider provider, TypeSerializer typeSer)
        throws IOException, JsonProcessingException
    {
        List<String> ctn = (List<String>) value;
        // Type prefix and suffix stand in for the writeStartArray and writeEndArray calls that
        // serialize makes.
        typeSer.writeTypePrefixForArray(ctn, gen0);
        if (valueSerializer == null) {
            serializeUntyped(ctn, gen0, provider);
        } else {
            serializeTyped(ctn, gen0, provider);
        }
        typeSer.writeTypeSuffixForArray(ctn, gen0);
    }
}
