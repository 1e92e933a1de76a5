/*
 * Creates a serializer from a deserialization configuration and a property, or throws
 * JsonMappingException.
 */
package app.kiwi;

public interface DeserializerFactory<T> {
    ValueSerializer<T> createDeserializer(DeserializationConfig deserializationConfig, Property property) throws JsonMappingException;
}
