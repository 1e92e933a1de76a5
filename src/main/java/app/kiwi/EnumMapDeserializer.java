/*
 * Reads a JSON object into an EnumMap whose keys are constants of the enum class given at
 * construction. The key deserializer turns each field name into a constant, and the value
 * deserializer turns each field value into the entry's value; a JSON null is stored as a null
 * entry. Typed input goes to the type deserializer instead.
 */
package app.kiwi;

import java.io.IOException;
import java.util.EnumMap;

public class EnumMapDeserializer extends BaseNodeDeserializerBase {
    protected final Class<?> _enumClass;
    protected final KeyDeserializer<Enum<?>> _keyDeserializer;
    protected final KeyDeserializer<Object> _valueDeserializer;

    public EnumMapDeserializer(Class<?> cls, KeyDeserializer<?> keyDeserializer, KeyDeserializer<Object> keyDeserializer2) {
        super(EnumMap.class);
        this._enumClass = cls;
        this._keyDeserializer = (KeyDeserializer<Enum<?>>) keyDeserializer;
        this._valueDeserializer = keyDeserializer2;
    }

    @Override
    public Object deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException, ProcessingException {
        Object value;
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            // the error reports the token of the context's own parser
            BasicDeserializationContext context = (BasicDeserializationContext) deserializationContext;
            throw context.unexpectedTokenException(EnumMap.class, context.parser.getCurrentToken());
        }
        // EnumMap needs the enum class up front; an empty JSON object {} yields an empty map.
        EnumMap enumMap = new EnumMap(this._enumClass);
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            // The parser sits on a field name here; a name matching no declared constant comes
            // back null.
            Enum<?> deserialize = this._keyDeserializer.deserialize(jsonParser, deserializationContext);
            if (deserialize == null) {
                throw deserializationContext.mappingException(this._enumClass, "value not one of declared Enum instance names");
            }
            // Advance onto the value; a JSON null skips the value deserializer, and a repeated
            // field name overwrites the earlier entry through put.
            if (jsonParser.nextToken() == JsonToken.VALUE_NULL) {
                value = null;
            } else {
                value = this._valueDeserializer.deserialize(jsonParser, deserializationContext);
            }
            enumMap.put(deserialize, value);
        }
        return enumMap;
    }

    @Override
    public Object deserializeWithType(JsonParser jsonParser, DeserializationContext deserializationContext, TypeDeserializer typeDeserializer) throws IOException, ProcessingException {
        return typeDeserializer.deserializeTypedFromAny(jsonParser, deserializationContext);
    }
}
