/*
 * Resolves a ValueParser for a mapper configuration and a property; it may fail with
 * JsonMappingException.
 */
package app.kiwi;

public interface DeserializerResolver2 {

	public ValueParser resolve(MapperConfig paramMapperConfig, Property paramProperty) throws JsonMappingException;

}
