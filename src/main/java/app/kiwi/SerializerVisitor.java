/*
 * Contract for building serializers by kind of type: arrays, collections, maps, enums, references,
 * simple classes, bean properties, and a lookup by Node subclass. All eight methods take a
 * MapperConfig and a Property, and each may throw JsonMappingException.
 */
package app.kiwi;

public abstract interface SerializerVisitor
{
  /**
   * The array, collection, map, enum and reference methods also receive a TypeDeserializer and an
   * element KeyDeserializer from the caller. All six methods except createSimpleSerializer and
   * findSerializerByClass get a SerializerFactory2.
   */
  public abstract KeyDeserializer<?> createArraySerializer(ArrayTypeSpec paramArrayTypeSpec, MapperConfig paramMapperConfig, SerializerFactory2 paramSerializerFactory2, TypedValueHolder paramTypedValueHolder, Property paramProperty, ValueParser paramValueParser, TypeDeserializer paramTypeDeserializer, KeyDeserializer<?> paramKeyDeserializer)
    throws JsonMappingException;
  
  public abstract KeyDeserializer<?> createCollectionSerializer(CollectionTypeSpec paramCollectionTypeSpec, MapperConfig paramMapperConfig, SerializerFactory2 paramSerializerFactory2, TypedValueHolder paramTypedValueHolder, Property paramProperty, TypeDeserializer paramTypeDeserializer, KeyDeserializer<?> paramKeyDeserializer)
    throws JsonMappingException;
  
  /**
   * Only this method and createArraySerializer take a ValueParser.
   */
  public abstract KeyDeserializer<?> createMapSerializer(SpecializedMapType paramSpecializedMapType, MapperConfig paramMapperConfig, SerializerFactory2 paramSerializerFactory2, TypedValueHolder paramTypedValueHolder, Property paramProperty, ValueParser paramValueParser, TypeDeserializer paramTypeDeserializer, KeyDeserializer<?> paramKeyDeserializer)
    throws JsonMappingException;
  
  public abstract KeyDeserializer<?> createEnumSerializer(TypeBinding paramTypeBinding, MapperConfig paramMapperConfig, SerializerFactory2 paramSerializerFactory2, Property paramProperty, TypeDeserializer paramTypeDeserializer, KeyDeserializer<?> paramKeyDeserializer)
    throws JsonMappingException;
  
  public abstract KeyDeserializer<?> createReferenceSerializer(ReferenceTypeSpec paramReferenceTypeSpec, MapperConfig paramMapperConfig, SerializerFactory2 paramSerializerFactory2, TypedValueHolder paramTypedValueHolder, Property paramProperty, TypeDeserializer paramTypeDeserializer, KeyDeserializer<?> paramKeyDeserializer)
    throws JsonMappingException;
  
  /**
   * Simple classes get no SerializerFactory2, TypeDeserializer or element KeyDeserializer, only
   * the class, config, holder and property.
   */
  public abstract KeyDeserializer<?> createSimpleSerializer(Class<?> paramClass, MapperConfig paramMapperConfig, TypedValueHolder paramTypedValueHolder, Property paramProperty)
    throws JsonMappingException;
  
  public abstract KeyDeserializer<?> createTypeSerializer(BeanProperty paramBeanProperty, MapperConfig paramMapperConfig, SerializerFactory2 paramSerializerFactory2, TypedValueHolder paramTypedValueHolder, Property paramProperty)
    throws JsonMappingException;
  
  /**
   * Bound to subclasses of Node, and takes only the class, the config and the property.
   */
  public abstract KeyDeserializer<?> findSerializerByClass(Class<? extends Node> paramClass, MapperConfig paramMapperConfig, Property paramProperty)
    throws JsonMappingException;
}
