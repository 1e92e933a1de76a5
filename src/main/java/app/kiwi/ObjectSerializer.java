/*
 * Base for serializers that write a value as one enclosed structure. Subclasses supply only
 * serializeContents, and the two final entry points wrap it. c brackets the contents with the
 * generator's b and V0 calls. d lets the given type serializer write the opening (d) and closing
 * (g) instead, so type information frames the same contents.
 */
package app.kiwi;

import java.io.IOException;

import app.kiwi.K5_2;
import app.kiwi.T6_2;
import app.kiwi.W6_2;
import app.kiwi.v9_2;

public abstract class ObjectSerializer<T> extends v9_2<T>
{
    protected final W6_2 _typeSerializer;
    
    protected final Property _valueSerializer;
    
    /**
     * Passes the handled class to the superclass and keeps both serializers for subclasses to use.
     */
    protected ObjectSerializer(final Class<T> t, final W6_2 typeSerializer, final Property valueSerializer) {
        super(t);
        _typeSerializer = typeSerializer;
        _valueSerializer = valueSerializer;
    }
    
    @Override
    public final void c(final T value, final K5_2 jsonGenerator, final T6_2 serializerProvider) throws IOException, ParseFailure {
        jsonGenerator.b();
        serializeContents(value, jsonGenerator, serializerProvider);
        jsonGenerator.V0();
    }
    
    // Writes the contents between the enclosing start and end markers.
    protected abstract void serializeContents(final T value, final K5_2 jsonGenerator, final T6_2 serializerProvider) throws IOException, ParseFailure;
    
    @Override
    public final void d(final T value, final K5_2 jsonGenerator, final T6_2 serializerProvider, final W6_2 typeSerializer) throws IOException, ParseFailure {
        typeSerializer.d(value, jsonGenerator);
        serializeContents(value, jsonGenerator, serializerProvider);
        typeSerializer.g(value, jsonGenerator);
    }
}
