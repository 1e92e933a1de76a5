/*
 * Looks up a key deserializer for a property under a given mapper configuration.
 */
package app.kiwi;

public interface DeserializerResolver<T>
{
	KeyDeserializer<T> findDeserializer(MapperConfig config, Property property) throws JsonMappingException;
}
