/*
 * Writes an enum value to JSON either as a string name from the lookup object or, when the
 * provider's config enables WRITE_ENUMS_USING_INDEX, as its ordinal.
 */
package app.kiwi;

import java.io.IOException;

import org.codehaus.jackson.map.annotate.JacksonStdImpl;

@JacksonStdImpl
public class EnumSerializer extends TypedBeanSerializerBase {

    protected final FeedbackManagementImpl nameLookup;

    public EnumSerializer(final FeedbackManagementImpl nameLookup) {
        super(Enum.class, false);
        this.nameLookup = nameLookup;
    }

    @Override
    public void serialize(final Object bean, final JsonGenerator generator, final SerializerProvider provider) throws
        IOException, ParseFailure {
        final Enum value = (Enum) bean;
        // For the third declared constant, index mode writes the number 2; otherwise the string
        // from lookupName is written.
        if (!provider.config.isEnabled(SerializationConfig.Feature.WRITE_ENUMS_USING_INDEX)) {
            generator.writeString(nameLookup.lookupName(value));
        } else {
            generator.writeNumber(value.ordinal());
        }

    }
}
