/*
 * Writes Long values as JSON numbers; INSTANCE is kept as a shared serializer.
 */
package app.kiwi;

import java.io.IOException;

import org.codehaus.jackson.map.annotate.JacksonStdImpl;

@JacksonStdImpl
public final class LongSerializer extends TypedBeanSerializerBase {

	static final LongSerializer INSTANCE = new LongSerializer();

	public LongSerializer() {
		super(Long.class);
	}

	@Override
	public void serialize(Object v, JsonGenerator json, SerializerProvider provider) throws IOException, ParseFailure {
		json.writeNumber((Long) v);
	}

}
