/*
 * Abstract base for collection deserializers: it passes the JSON type and false to the parent and
 * keeps an element adapter for subclasses.
 */
package app.kiwi;

import java.util.Collection;

public abstract class CollectionBodyMarshaller<T extends Collection<?>> extends ExceptionWrappingDeserializer<T> {

    protected final ElementAdapter adapter;

    protected CollectionBodyMarshaller(Class<?> jsonType, ElementAdapter adapter) {
        super(jsonType, false);
        this.adapter = adapter;
    }
}
