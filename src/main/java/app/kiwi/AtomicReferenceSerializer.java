/*
 * Writes an AtomicReference by unwrapping its current value: null goes to the provider's
 * null-value serializer, and anything else goes to a serializer looked up for the value itself.
 */
package app.kiwi;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

public final class AtomicReferenceSerializer extends ExceptionWrappingDeserializer {

	public AtomicReferenceSerializer() {
		super(AtomicReference.class, false);
	}

	@Override
	public void serialize(Object value, JsonGenerator json, SerializerProvider provider) throws IOException, ParseFailure {
		Object toSerialize = ((AtomicReference<?>) value).get();
		if(toSerialize == null) {
			((StdSerializerProvider) provider).nullValueSerializer.serialize(null, json, provider);
			return;
		}
		// The lookup uses the held value's runtime class, so a subtype is written by that
		// subtype's own serializer.
		provider.findTypedValueSerializer(toSerialize.getClass(), true, null).serialize(toSerialize, json, provider);
	}

}
