/*
 * Bean serializer whose serialize emits the bean's fields and writes no object start or end
 * itself. Beans with an object-id writer are handed to serializeWithObjectId instead.
 */
package app.kiwi;

import java.io.IOException;

import util.StringBuilders;

public class UnwrappingBeanSerializer extends BeanSerializerBase2 {
    public UnwrappingBeanSerializer(BeanSerializerBase2 src) {
        super(src);
    }

    @Override
    public final void serialize(Object obj, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException, ParseFailure {
        if (this._objectIdWriter != null) {
            serializeWithObjectId(obj, jsonGenerator, serializerProvider);
            // Reached once serializeWithObjectId returns; the object-id output is complete.
            return;
        } else {
            serializeFields(obj, jsonGenerator, serializerProvider);
        }
    }

    @Override
    public ValueSerializer<Object> unwrappingSerializer() {
        // Returns itself, so asking for an unwrapping form never builds a new serializer.
        return this;
    }

    @Override
    public String toString() {
        StringBuilder builder = android.support.v4.media.a_2.a("UnwrappingBeanSerializer for ");
        // Appends the handled type after the label.
        return StringBuilders.appendAndBuild(this._handledType, builder);
    }
}
