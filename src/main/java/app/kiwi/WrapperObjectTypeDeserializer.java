/*
 * Reads polymorphic values written as a single-field JSON object whose field name is the type id
 * and whose value is the data. Every typed entry point goes through the same routine, so the
 * wrapper shape is required whatever kind of value is expected. The type id picks a deserializer,
 * which reads the value, and the parser is left on the wrapper's closing brace.
 */
package app.kiwi;

import java.io.IOException;

import org.codehaus.jackson.annotate.JsonTypeInfo;

public class WrapperObjectTypeDeserializer extends TypeDeserializerBase {
    public WrapperObjectTypeDeserializer(BeanProperty beanProperty, TypeIdHandler typeIdHandler, Property property) {
        super(beanProperty, typeIdHandler, property, null);
    }

    // Reads a value wrapped as { "typeId" : value }
    private final Object _deserializeWrapped(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException, ProcessingException {
        // Each mismatch throws a wrong-token error naming the expected token, so a bare value or
        // an empty object {} fails before any type lookup.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            throw deserializationContext.wrongTokenException(jsonParser, JsonToken.START_OBJECT,
                    android.support.v4.media.a_2.a("need JSON Object to contain As.WRAPPER_OBJECT type information for class ")
                    .append(baseTypeName()).toString());
        } else if (jsonParser.nextToken() != JsonToken.FIELD_NAME) {
            throw deserializationContext.wrongTokenException(jsonParser, JsonToken.FIELD_NAME,
                    android.support.v4.media.a_2.a("need JSON String that contains type id (for subtype of ")
                    .append(baseTypeName()).append(")").toString());
        } else {
            KeyDeserializer<Object> _findDeserializer = _findDeserializer(deserializationContext, jsonParser.getCurrentName());
            // Moves onto the value's first token, where the chosen deserializer expects to start.
            jsonParser.nextToken();
            Object deserialize = _findDeserializer.deserialize(jsonParser, deserializationContext);
            // Exactly one field is allowed: for {"circle":{...},"x":1} the next token is the field
            // name x, so this check throws.
            if (jsonParser.nextToken() == JsonToken.END_OBJECT) {
                return deserialize;
            }
            throw deserializationContext.wrongTokenException(jsonParser, JsonToken.END_OBJECT, "expected closing END_OBJECT after type information and deserialized value");
        }
    }

    @Override
    public Object deserializeTypedFromAny(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException, ProcessingException {
        return _deserializeWrapped(jsonParser, deserializationContext);
    }

    @Override
    public JsonTypeInfo.As getTypeInclusion() {
        return JsonTypeInfo.As.WRAPPER_OBJECT;
    }

    @Override
    public Object deserializeTypedFromArray(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException, ProcessingException {
        return _deserializeWrapped(jsonParser, deserializationContext);
    }

    @Override
    public Object deserializeTypedFromObject(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException, ProcessingException {
        return _deserializeWrapped(jsonParser, deserializationContext);
    }

    @Override
    public Object deserializeTypedFromScalar(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException, ProcessingException {
        return _deserializeWrapped(jsonParser, deserializationContext);
    }
}
