/*
 * Writes the elements of a java.util.List in index order, choosing among three paths. A preset
 * element serializer sends elements to serializeContentsUsing. Otherwise a type serializer sends
 * them to serializeTypedContents. Otherwise each element's serializer is looked up by its runtime
 * class. Both lookup paths share the inherited dynamicSerializers cache and replace it when a
 * lookup returns a new cache. Null elements go to provider.writeNull, and failures are passed to
 * wrapAndThrow with the list and the failing index.
 */
package app.kiwi;

import java.io.IOException;
import java.util.List;

import org.codehaus.jackson.map.annotate.JacksonStdImpl;

/**
 * Serializer that handles Java {@link List} container types,
 * 
 */
@JacksonStdImpl
public class ListSerializer
    extends BeanSerializerBase
{
    public ListSerializer(JavaType elementType, boolean staticTyping,
            TypeSerializer vts, Property property,
            ValueSerializer<Object> elementSerializer)
    {
        super(List.class, elementType, staticTyping, vts, property, elementSerializer);
    }

    @Override
    public ContextualDeserializer<?> withTypeSerializer(TypeSerializer vts)
    {
        // Builds a new instance with the same element type, static typing flag, property and
        // element serializer, changing only the type serializer; this instance is not modified.
        return new ListSerializer(type, _staticTyping, vts,
                accessor, valueSerializer);
    }

    @Override
    public void serializeContents(Object value, JsonGenerator jgen, SerializerProvider provider)
            throws IOException, ParseFailure
    {
        List<?> list = (List<?>) value;
        // A preset element serializer takes precedence and applies the type serializer itself, so
        // the typed path below is not reached.
        if (valueSerializer != null) {
            serializeContentsUsing(list, jgen, provider, valueSerializer);
            return;
        }
        if (typeSerializer != null) {
            serializeTypedContents(list, jgen, provider);
            return;
        }
        // Only the elements are written here, so an empty list produces no output from this
        // method.
        final int len = list.size();
        if (len == 0) {
            return;
        }
        int i = 0;

        try {
            // Local copy of the shared cache, re-read after each new lookup because a lookup may
            // install a different cache object.
            SerializerCache cache = dynamicSerializers;
            for (; i < len; ++i) {
                Object elem = list.get(i);
                if (elem == null) {
                    provider.writeNull(jgen);
                } else {
                    Class<?> cc = elem.getClass();
                    // A hit reuses the serializer found for an earlier element of the same class;
                    // for a list of three Strings, the lookup happens once and the result is
                    // reused twice.
                    ValueSerializer<Object> serializer = cache.get(cc);
                    // Resolve and cache a serializer for the element's runtime class
                    if (serializer == null) {
                        // For a container element type, the provider specializes the declared type
                        // to the runtime class, and findAndAddDynamic resolves a serializer for it
                        // and stores it in the cache.
                        if (type.isContainerType()) {
                            JavaType t = provider.constructSpecializedType(type, cc);
                            serializer = findAndAddDynamic(cache, t, provider);
                        } else { // nope, not necessarily
                            SerializerCache.SerializerLookupResult res = cache.lookupAndAdd(cc, provider, accessor);
                            // The lookup can return a different cache from the one searched;
                            // storing it lets later elements and later calls use the grown cache.
                            if (cache != res.cache) {
                                dynamicSerializers = res.cache;
                            }
                            serializer = res.serializer;
                        }
                        // Refresh the local copy so the next element of the same class hits the
                        // cache.
                        cache = dynamicSerializers;
                    }
                    serializer.serialize(elem, jgen, provider);
                }
            }
        } catch (Exception e) {
            // Because i is declared outside the try, it still holds the failing index here; if the
            // third element throws, index 2 is reported.
            wrapAndThrow(provider, e, list, i);
        }
    }

    /**
     * Used when one serializer is set for every element, so no per-class lookup is done.
     */
    private void serializeContentsUsing(List<?> value, JsonGenerator jgen, SerializerProvider provider,
            ValueSerializer<Object> ser)
        throws IOException, ParseFailure
    {
        final int len = value.size();
        if (len == 0) return;
        
        int i = 0;
        // Each non-null element is written with type information when a type serializer is
        // present, and plainly otherwise.
        TypeSerializer typeSer = typeSerializer;
        for (; i < len; ++i) {
            Object elem = value.get(i);
            try {
                if (elem == null) {
                    provider.writeNull(jgen);
                } else if (typeSer == null) {
                    ser.serialize(elem, jgen, provider);
                } else {
                    ser.serializeWithType(elem, jgen, provider, typeSer);
                }
            } catch (Exception e) {
                // Here the try is inside the loop, so the current index is passed for the element
                // that failed.
                wrapAndThrow(provider, e, value, i);
            }
        }
    }

    /**
     * Uses the same runtime-class lookup and cache updates as serializeContents, but writes each
     * non-null element through serializeWithType, so it carries type information.
     */
    private void serializeTypedContents(List<?> value, JsonGenerator jgen, SerializerProvider provider)
            throws IOException, ParseFailure {
        final int len = value.size();
        if (len == 0) {
            return;
        }
        int i = 0;
        try {
            TypeSerializer typeSer = typeSerializer;
            SerializerCache cache = dynamicSerializers;
            for (; i < len; ++i) {
                Object elem = value.get(i);
                if (elem == null) {
                    provider.writeNull(jgen);
                } else {
                    Class<?> cc = elem.getClass();
                    ValueSerializer<Object> serializer = cache.get(cc);
                    if (serializer == null) {
                        if (type.isContainerType()) {
                            JavaType t = provider.constructSpecializedType(type, cc);
                            serializer = findAndAddDynamic(cache, t, provider);
                        } else { // nope, not necessarily
                            SerializerCache.SerializerLookupResult res = cache.lookupAndAdd(cc, provider, accessor);
                            if (cache != res.cache) {
                                dynamicSerializers = res.cache;
                            }
                            serializer = res.serializer;
                        }
                        cache = dynamicSerializers;
                    }
                    serializer.serializeWithType(elem, jgen, provider, typeSer);
                }
            }
        } catch (Exception e) {
            wrapAndThrow(provider, e, value, i);
        }
    }
}
