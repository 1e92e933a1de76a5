/*
 * Base for factories with a single job: building a KeyDeserializer from a config, a BeanProperty
 * and a Property.
 */
package app.kiwi;

public abstract class SerializerFactory2
{
  protected SerializerFactory2() {}
  
  public abstract KeyDeserializer<Object> createSerializer(MapperConfig paramMapperConfig, BeanProperty paramBeanProperty, Property paramProperty)
    throws JsonMappingException;
}
