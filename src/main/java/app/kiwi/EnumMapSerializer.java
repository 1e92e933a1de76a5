/*
 * Writes an EnumMap as a JSON object with one field per entry: the field name comes from an enum
 * name lookup and the value comes from a value serializer. If a value serializer is set, it serves
 * every value. Otherwise each value's serializer is looked up by its runtime class. Typed output
 * puts the same fields between the type serializer's prefix and suffix instead of plain object
 * braces.
 */
package app.kiwi;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

import org.codehaus.jackson.map.annotate.JacksonStdImpl;

@JacksonStdImpl
public class EnumMapSerializer extends ContextualDeserializer implements ValueWriter {
    protected final BeanProperty property;
    protected final boolean staticTyping;
    protected ValueSerializer<Object> valueSerializer;
    protected final EnumSerializer keySerializer;
    protected final Property elementType;

    public EnumMapSerializer(BeanProperty property, boolean staticTyping, EnumSerializer keySerializer,
                             TypeSerializer elementType, final Property deserializationMessage, ValueSerializer<Object> valueSerializer) {
        super(EnumMap.class, false);
        // A required property forces static typing on, e.g. staticTyping false with
        // property.isRequired() true gives true.
        this.staticTyping = (staticTyping || (property != null && property.isRequired()));
        this.property = property;
        this.keySerializer = keySerializer;
        // Holds the Property argument, which is passed as the type hint to every
        // findValueSerializer call below; the TypeSerializer argument is not stored.
        this.elementType = deserializationMessage;
        this.valueSerializer = valueSerializer;
    }

    @Override
    public void write(SerializerProvider objectWriter) throws JsonMappingException {
        // The value serializer is resolved only under static typing, and only once; without static
        // typing it stays null and serializeFields finds one per value instead.
        if (this.staticTyping && this.valueSerializer == null) {
            this.valueSerializer = objectWriter.findValueSerializer(this.property, this.elementType);
        }
    }

    @Override
    public void serialize(Object value, final JsonGenerator jgen, final SerializerProvider provider) throws IOException, SerializationException {
        final EnumMap<?, ?> enumMap = (EnumMap<?, ?>)value;
        jgen.writeStartObject();
        // An empty map is written as {} and no lookups happen.
        if (!enumMap.isEmpty()) {
            serializeFields(enumMap, jgen, provider);
        }
        jgen.writeEndObject();
    }

    @Override
    public void serializeWithType(Object value, JsonGenerator jgen, SerializerProvider provider, TypeSerializer typeSer) throws IOException, JsonProcessingException {
        EnumMap<?, ?> map = (EnumMap<?, ?>)value;
        typeSer.writeTypePrefixForObject(map, jgen);
        if (!map.isEmpty()) {
            serializeFields(map, jgen, provider);
        }
        typeSer.writeTypeSuffixForObject(map, jgen);
    }

    @Override
    public ContextualDeserializer<?> withTypeSerializer(final TypeSerializer typeSerializer) {
    	return new EnumMapSerializer(this.property, this.staticTyping, this.keySerializer, typeSerializer,
                this.elementType, this.valueSerializer);
    }

    protected void serializeFields(final EnumMap<? extends Enum<?>, ?> enumMap, final JsonGenerator jgen, final SerializerProvider provider) throws IOException, SerializationException {
        final ValueSerializer<Object> serializer = this.valueSerializer;
        // This branch uses the one fixed serializer for every non-null value.
        if (serializer != null) {
            // Without configured key names, they are taken once from the first key's enum type
            EnumSerializer enumSerializer = this.keySerializer;
            for (final Map.Entry<? extends Enum<?>, ?> entry : enumMap.entrySet()) {
                final Enum<?> enum1 = (Enum<?>)entry.getKey();
                if (enumSerializer == null) {
                    // The lookup runs only for the first entry; after that enumSerializer is
                    // non-null, and all keys of an EnumMap share one enum class. The found
                    // serializer must be an ExceptionWrappingDeserializer, or the cast throws.
                    enumSerializer = ((ExceptionWrappingDeserializer)provider.findValueSerializer(enum1
                    		.getDeclaringClass(), this.elementType)).nameLookup;
                }
                jgen.writeFieldName(enumSerializer.nameOf(enum1));
                final Object value = entry.getValue();
                if (value == null) {
                    // Null values go to the provider's null handling, not to the value serializer.
                    provider.defaultSerializeNull(jgen);
                }
                else {
                    // A failure is wrapped together with the map and the key's enum name(), not
                    // the written field name, so the error points at the entry.
                    try {
                        serializer.serialize(value, jgen, provider);
                    }
                    catch (Exception ex2) {wrapAndThrowWithField(provider, ex2, enumMap, entry.getKey().name());}
                }
            }
            // Returning here keeps the dynamic path below from writing the fields a second time.
            return;
        }
        EnumSerializer enumSerializer = this.keySerializer;
        ValueSerializer<Object> valueSerializer = null;
        // Only the last value class and its serializer are remembered: values Integer, Integer,
        // String need two lookups, but Integer, String, Integer need three.
        Class<?> cls = null;
        for (final Map.Entry<? extends Enum<?>, ?> entry : enumMap.entrySet()) {
            final Enum<?> enum2 = (Enum<?>)entry.getKey();
            if (enumSerializer == null) {
                enumSerializer = ((ExceptionWrappingDeserializer)provider.findValueSerializer(enum2
                		.getDeclaringClass(), this.elementType)).nameLookup;
            }
            jgen.writeFieldName(enumSerializer.nameOf(enum2));
            final Object value2 = entry.getValue();
            if (value2 == null) {
                provider.defaultSerializeNull(jgen);
            }
            else {
                final Class<?> intern = value2.getClass();
                if (intern != cls) {
                    valueSerializer = provider.findValueSerializer(intern, this.elementType);
                    cls = intern;
                }
                try {
                    valueSerializer.serialize(value2, jgen, provider);
                }
                catch (Exception ex) {wrapAndThrowWithField(provider, ex, enumMap, entry.getKey().name());}
            }
        }
    }
}
