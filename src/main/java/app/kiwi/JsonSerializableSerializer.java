/*
 * Writes values that serialize themselves by casting them to JsonSerializable and calling their
 * own serialize. When type information is requested, only values that also implement
 * TypeAwareSerializable receive the type serializer.
 */
package app.kiwi;

import java.io.IOException;

import org.codehaus.jackson.map.annotate.JacksonStdImpl;

/**
 * Serializer for values that know how to write themselves.
 */
@JacksonStdImpl
public class JsonSerializableSerializer
    extends ScalarValueSerializer
{
	/**
	 * Shared singleton; because the constructor is protected, subclassing is the only other way to
	 * create one.
	 */
	public static final JsonSerializableSerializer INSTANCE = new JsonSerializableSerializer();

	protected JsonSerializableSerializer() {
        super(JsonSerializable.class);
    }
	
    @Override
    public void serialize(Object value,
            JsonGenerator jgen, SerializerProvider provider)
        throws IOException, ParseFailure
    {
        ((JsonSerializable) value).serialize(jgen, provider);
    }

    /**
     * Values that can handle type information write it themselves;
     * others are written without it.
     */
    @Override
    public void serializeWithType(Object value,
            JsonGenerator jgen, SerializerProvider provider, TypeSerializer typeSer)
        throws IOException, JsonProcessingException
    {
        JsonSerializable serializable = (JsonSerializable) value;
        // Values without TypeAwareSerializable are written exactly as in serialize, and typeSer is
        // ignored.
        if (serializable instanceof TypeAwareSerializable) {
        	((TypeAwareSerializable) serializable).serializeWithType(jgen, provider, typeSer);
        } else {
        	serializable.serialize(jgen, provider);
        }
    }

}
