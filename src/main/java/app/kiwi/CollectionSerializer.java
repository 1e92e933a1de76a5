/*
 * Writes each element of a Collection to a JsonGenerator. When a fixed element serializer is
 * configured, it is used for every element. Otherwise a serializer is looked up for each element's
 * runtime class and kept in the _dynamicSerializers cache. Nulls go through the provider's
 * serializeNull, and a type serializer, when set, routes each element through serializeWithType
 * instead of serialize.
 */
package app.kiwi;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

public class CollectionSerializer extends BeanSerializerBase
{
    public CollectionSerializer(BeanProperty contentType, boolean staticTyping,
            TypeSerializer vts,
            Property property, ValueSerializer<Object> elementSerializer)
    {
        super(Collection.class, contentType, staticTyping, vts, property, elementSerializer);
    }
    
    @Override
    public ContextualDeserializer<?> withTypeSerializer(TypeSerializer vts) {
        return new CollectionSerializer(_type, _staticTyping, vts, _property, _valueSerializer);
    }

    @Override
    public void serializeFields(Object value, JsonGenerator g, SerializerProvider ctxt)
        throws IOException, ParseFailure
    {
        final Collection value2 = (Collection) value;
        final ValueSerializer<Object> valueSer = _valueSerializer;
        // Fixed-serializer path: there are no cache lookups, and each element gets its own try, so
        // a failure is reported with that element's index.
        if (valueSer != null) {
            final Iterator<Object> it = value2.iterator();
            if (it.hasNext()) {
                int i = 0;
                final TypeSerializer typeSer = _typeSerializer;
                do {
                    Object elem = it.next();
                    try {
                        if (elem == null) {
                            ctxt.serializeNull(g);
                        } else if (typeSer == null) {
                        	valueSer.serialize(elem, g, ctxt);
                        } else {
                        	valueSer.serializeWithType(elem, g, ctxt, typeSer);
                        }
                    } catch (Exception e) {
                        wrapAndThrow(ctxt, e, value2, i);
                    }
                    // Counts every element, nulls included: in [a, null, b], a failure on b
                    // reports index 2.
                    ++i;
                } while (it.hasNext());
            }
            return;
        }
        // Dynamic path: the serializer is chosen from each non-null element's runtime class.
        final Iterator<Object> it = value2.iterator();
        if (it.hasNext()) {
            SerializerCache serializers = _dynamicSerializers;
            final TypeSerializer typeSer = _typeSerializer;
            int i = 0;
            try {
                do {
                    Object elem = it.next();
    
                    if (elem == null) {
                        ctxt.serializeNull(g);
                    } else {
                        Class<?> cc = elem.getClass();
                        ValueSerializer<Object> serializer = serializers.getSerializer(cc);
                        // Cache miss: resolve a serializer via findAndAddDynamic with the declared
                        // element type when _type has one, else via lookupOrAdd on the class
                        // alone.
                        if (serializer == null) {
                            if (_type.hasElementType()) {
                                serializer = findAndAddDynamic(serializers, ctxt.findValueSerializer(_type, cc), ctxt);
                            } else {
                                SerializerCache.SerializerLookupResult result = serializers.lookupOrAdd(cc, ctxt, _property);
                                // lookupOrAdd may hand back a different cache; storing it in the
                                // field lets later elements and later calls reuse it.
                                if (serializers != result.cache) {
                                    serializers = result.cache;
                                    _dynamicSerializers = result.cache;
                                }
                                serializer = result.serializer;
                            }
                            // Re-reads the field so the next lookup uses whatever cache it now
                            // holds.
                            serializers = _dynamicSerializers;
                        }
                        if (typeSer == null) {
                        	 serializer.serialize(elem, g, ctxt);
                        } else {
                        	serializer.serializeWithType(elem, g, ctxt, typeSer);
                        }
                    }
                    ++i;
                } while (it.hasNext());
            } catch (Exception e) {
                wrapAndThrow(ctxt, e, value2, i);
            }
        }
    }
}
