/*
 * Fluent contract for polymorphic type handling. The with-methods set the default implementation,
 * the type property name, the id kind with its handler, and the inclusion style, and each returns
 * the self type T for chaining. The build methods then produce a type deserializer or serializer
 * for the given subtypes.
 */
package app.kiwi;

import java.util.Collection;

import org.codehaus.jackson.annotate.JsonTypeInfo;

public interface TypeResolverBuilder<T extends TypeResolverBuilder<T>>
{
	public abstract T withDefaultImpl(Class<?> defaultImpl);

	public Class<?> getDefaultImpl();

	public abstract T withPropertyName(String propName);

	public abstract T withIdType(JsonTypeInfo.Id idType, TypeIdHandler typeIdHandler);

	public abstract T withInclusion(JsonTypeInfo.As includeAs);

	public abstract TypeDeserializer buildTypeDeserializer(MapperConfig config, BeanProperty beanProperty,
														   Collection<NamedType> subtypes,
														   Property property);

	public TypeSerializer buildTypeSerializer(DeserializationConfig config,
											  BeanProperty property, Collection<NamedType> subtypes,
											  Property property2);
}
