/*
 * Writes one bean property whose value's own fields go straight into the enclosing object, with no
 * field name of its own. Serializers set through withSerializer or found by runtime lookup are
 * converted to their unwrapping form. When no fixed serializer is set, one is resolved from the
 * value's runtime class and cached in the dynamic serializer map for later values of that class.
 */
package app.kiwi;

public class RuntimeTypeSerializer extends PropertyWriterBase
{
    public RuntimeTypeSerializer(PropertyWriterBase src,
            ValueSerializer<Object> ser) {
        super(src, ser);
    }

    @Override
    protected ValueSerializer<Object> findAndAddDynamic(SerializerCache map,
            Class<?> subclass, SerializerProvider provider)
        throws JsonMappingException
    {
        ValueSerializer<Object> ser;
        // With a declared generic base type, the runtime class is specialized from it so its type
        // parameters carry over. Otherwise only the raw class is looked up.
        if (nonTrivialBaseType != null) {
            JavaType fullType = provider.config.baseSettings.typeFactory.constructSpecializedType(nonTrivialBaseType, subclass);
            // Important: pass referring property (mostly for contextual resolution)
            ser = provider.findSerializerForType(fullType, this);
        } else {
            // Important: pass referring property (mostly for contextual resolution)
            ser = provider.findSerializerForClass(subclass, this);
        }
        // Unwrapping necessary?
        if (!(ser instanceof UnwrappingBeanSerializer)) {
            // Converts any serializer that is not already unwrapping. The cast is unchecked.
            ser = (ValueSerializer<Object>)ser.unwrappingSerializer();
        }
        // Swaps in a map that also holds this subclass, so later values of the same class skip the
        // lookup.
        dynamicSerializers = dynamicSerializers.withSerializer(subclass, ser);
        return ser;
    }

    @Override
    public PropertyWriterBase withSerializer(ValueSerializer<Object> ser)
    {
        // Make sure the serializer is an unwrapping one
        if (!(ser instanceof UnwrappingBeanSerializer)) {
            ser = (ValueSerializer<Object>)ser.unwrappingSerializer();
        }
        // Builds a new writer copied from this one instead of changing this one.
        return new RuntimeTypeSerializer(this, ser);
    }

	@Override
    public void serializeValue(Object bean, JsonGenerator gen, SerializerProvider ctxt)
            throws Exception
    {
        Object value = get(bean);
        if (value == null) {
            return;
        }
        // A property that returns its own bean would recurse without end, so it is rejected.
        if (value == bean) {
            throw new JsonMappingException("Direct self-reference leading to cycle");
        }

        // A value equal to the suppressable value is skipped entirely, just like null.
        if(suppressableValue != null)  {
            if(suppressableValue.equals(value)) {
                return;
            }
        }
        ValueSerializer<Object> ser = this.serializer;
        if (ser == null) {
            Class<?> type = value.getClass();
            SerializerCache cache = dynamicSerializers;
            ser = cache.serializerFor(type);
            if (ser == null) {
                // Cache miss: the serializer is resolved, made unwrapping and stored for this
                // runtime class.
                ser =(ValueSerializer<Object>) findAndAddDynamic(cache, type, ctxt);
            }
        }

        // An unwrapping serializer writes its own fields, so no field name is written for it
        boolean unwrapping = ser instanceof UnwrappingBeanSerializer;
        // A serializer that is not unwrapping still gets the property's field name written first.
        if (!unwrapping) {
            gen.writeFieldName(name);
        }
        TypeSerializer typeSer = typeSerializer;
        if (typeSer == null) {
            ser.serialize(value, gen, ctxt);
        } else {
            ser.serializeWithType(value, gen, ctxt, typeSer);
        }
    }

    /**
     * Copies src and reuses its serializer as it is, without converting it to the unwrapping form.
     */
    public RuntimeTypeSerializer(PropertyWriterBase src) {
        super(src, src.serializer);
    }

}
