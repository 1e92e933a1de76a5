/*
 * Reads a JSON value and wraps it in an AtomicReference. The constructor keeps the content type
 * and type handler, createContextual turns them into valueDeserializer, and deserialize delegates
 * to it, so createContextual has to be called first.
 */
package app.kiwi;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

public class AtomicReferenceDeserializer
    extends StdScalarDeserializer
    implements ContextualValueDeserializer
{
    protected final Property typeDeserializer;
    
    protected final BeanProperty valueType;

    /**
     * Not final, and null until createContextual assigns it; calling deserialize before that
     * throws NullPointerException.
     */
    protected KeyDeserializer<?> valueDeserializer;
    
    /*
    /**********************************************************
    /* Life-cycle
    /**********************************************************
     */
    
    public AtomicReferenceDeserializer(BeanProperty contentType,
            Property typeDeser)
    {
        super(AtomicReference.class);
        valueType = contentType;
        typeDeserializer = typeDeser;
    }

    /*
    /**********************************************************
    /* Validation, post-processing
    /**********************************************************
     */
    
    @Override
    public void createContextual(MapperConfig config, SerializerFactory2 f)
        throws JsonMappingException
    {
        valueDeserializer = f.createSerializer(config, valueType, typeDeserializer);
    }
    
    /*
    /**********************************************************
    /* Public API
    /**********************************************************
     */
    
    @Override
    public Object deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException, JsonProcessingException
    {
        // Each call builds a fresh AtomicReference around one delegated value.
        return new AtomicReference<Object>(valueDeserializer.deserialize(jp, ctxt));
    }
}
