/*
 * Both entry points check the session's FAIL_ON_EMPTY_BEANS feature on each call, so one instance
 * can write {} in one session and throw in another.
 */
package app.kiwi;

import java.io.IOException;

/**
 * Serializer for objects without discovered properties: writes an empty
 * object, or fails when FAIL_ON_EMPTY_BEANS is enabled.
 */
public class EmptyBeanSerializer extends ExceptionWrappingDeserializer<java.lang.Object>
{

    public EmptyBeanSerializer() {
        super(java.lang.Object.class);
    }

    @Override
    public void serializeValue(java.lang.Object value, JsonOutput jgen, SerializationSession provider)
            throws IOException, MappingFailure
    {
        if (provider.config.hasFeature(SerializationSettings.Feature.FAIL_ON_EMPTY_BEANS)) {
            throwNoSerializerFound(value);
        } else {
            jgen.startObject();
            jgen.endObject();
        }
    }

    @Override
    public final void serializeValueWithType(java.lang.Object value, JsonOutput jgen, SerializationSession provider,
                                             TypeInfoWriter ts)
            throws IOException, ParseFailure
    {
        if (provider.config.hasFeature(SerializationSettings.Feature.FAIL_ON_EMPTY_BEANS)) {
            throwNoSerializerFound(value);
        } else {
            // With type info, only the type prefix and suffix are written, giving a typed wrapper
            // with no properties inside.
            ts.writePrefix(value, jgen);
            ts.writeSuffix(value, jgen);
        }
    }

    protected void throwNoSerializerFound(java.lang.Object value) throws MappingFailure
    {
        // Uses the runtime class name, so value must be non-null; a null value raises
        // NullPointerException instead of MappingFailure.
        throw new MappingFailure("No serializer found for class "+value.getClass().getName()
                +" and no properties discovered to create BeanSerializer (to avoid exception, disable SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS) )");
    }

}
