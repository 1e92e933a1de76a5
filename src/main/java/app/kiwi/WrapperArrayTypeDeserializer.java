/*
 * Reads polymorphic values written as a wrapper array of the form [typeId, value]. The leading
 * string is the type id, findDeserializer picks the subtype deserializer, that deserializer reads
 * the value, and a closing END_ARRAY is then required. If the array or the string id is absent and
 * the id resolver is a TypeNameIdResolver with a defaultImpl, the id is derived from the
 * resolver's base type instead. Every public entry point delegates to deserializeTyped.
 */
package app.kiwi;

import java.io.IOException;

import org.codehaus.jackson.annotate.JsonTypeInfo;

public class WrapperArrayTypeDeserializer extends TypeDeserializerBase {

	public WrapperArrayTypeDeserializer(BeanProperty paramBeanProperty, TypeIdHandler paramTypeIdHandler, Property paramProperty, Class<?> paramClass) {
		super(paramBeanProperty, paramTypeIdHandler, paramProperty, paramClass);
	}

	private final Object deserializeTyped(JsonParser paramJsonParser, DeserializationContext paramDeserializationContext) throws IOException, JsonProcessingException {
		Object localObject1;
		// Remembered because END_ARRAY is read and checked at the end only when a wrapper array
		// was opened.
		boolean startedWithArray = paramJsonParser.isStartArray();
		JsonToken localJsonToken;
		String typeId;
		if (!paramJsonParser.isStartArray()) {
			
			// With no array, the parser stays on the current token, so the subtype deserializer
			// reads the bare value. Example: a bare object with a default set gets the base type's
			// id, the object is read, and no END_ARRAY is checked.
			if(this.idResolver instanceof TypeNameIdResolver && defaultImpl != null) {
				typeId = ((TypeNameIdResolver)this.idResolver).idFromValueAndType((Object)null, ((TypeNameIdResolver)this.idResolver).baseType.rawClass);
			} else {
				// Without a TypeNameIdResolver and a defaultImpl, input not starting with an array
				// fails, and the message names the base type.
				throw paramDeserializationContext.wrongTokenException(paramJsonParser, JsonToken.START_ARRAY, android.support.v4.media.a_2.a("need JSON Array to contain As.WRAPPER_ARRAY type information for class ").append(this.baseTypeName()).toString());
			}
			
		} else {
			// Moves from START_ARRAY to the first element, which should be the type id.
			localJsonToken = paramJsonParser.nextToken();
			if (localJsonToken == JsonToken.VALUE_STRING) {
				typeId = paramJsonParser.getText();
				// Moves past the id so the subtype deserializer starts on the value's first token.
				localJsonToken = paramJsonParser.nextToken();
			} else if(this.idResolver instanceof TypeNameIdResolver && defaultImpl != null) {
				// The parser is already on the value, so it is read directly while still inside
				// the array. Example: [ {...} ] with a default gives START_OBJECT here, the object
				// is read, and END_ARRAY must follow.
				typeId = ((TypeNameIdResolver)this.idResolver).idFromValueAndType((Object)null, ((TypeNameIdResolver)this.idResolver).baseType.rawClass);
			} else {
				throw paramDeserializationContext.wrongTokenException(paramJsonParser, JsonToken.VALUE_STRING, android.support.v4.media.a_2.a("need JSON String that contains type id (for subtype of ").append(this.baseTypeName()).append(")").toString());
			}
		}

		JsonDeserializer<Object> deserializer = this.findDeserializer(paramDeserializationContext, typeId);
		localObject1 = deserializer.deserialize(paramJsonParser, paramDeserializationContext);
		if (startedWithArray) {
			// Assumes the deserializer leaves the parser on the value's last token. The next token
			// must close the array; [ "id", {...}, 1 ] fails here.
			localJsonToken = paramJsonParser.nextToken();
			if (localJsonToken != JsonToken.END_ARRAY) {
				throw paramDeserializationContext.wrongTokenException(paramJsonParser, JsonToken.END_ARRAY, "expected closing END_ARRAY after type information and deserialized value");
			}
		}

		return localObject1;
	}

	@Override
	public Object deserialize(JsonParser paramJsonParser, DeserializationContext paramDeserializationContext) throws IOException, JsonProcessingException {
		return this.deserializeTyped(paramJsonParser, paramDeserializationContext);
	}

	@Override
	public JsonTypeInfo.As getTypeInclusion() {
		return JsonTypeInfo.As.WRAPPER_ARRAY;
	}

	@Override
	public Object deserializeTypedObject(JsonParser paramJsonParser, DeserializationContext paramDeserializationContext)
			throws IOException, JsonProcessingException {
		return this.deserializeTyped(paramJsonParser, paramDeserializationContext);
	}

	@Override
	public Object deserializeWithType(JsonParser paramJsonParser, DeserializationContext paramDeserializationContext) throws IOException, JsonProcessingException {
		return this.deserializeTyped(paramJsonParser, paramDeserializationContext);
	}

	@Override
	public Object deserializeTypedScalar(JsonParser paramJsonParser, DeserializationContext paramDeserializationContext) throws IOException, JsonProcessingException {
		return this.deserializeTyped(paramJsonParser, paramDeserializationContext);
	}

}
