package app.kiwi;

/**
 * Subclasses build value, key and type serializers from a configuration and a property.
 */
public abstract class SerializerFactory {
	
    public static abstract class Configuration2
    {
        public abstract boolean hasCustomSerializers();

        /**
         * Accessor for an {@link Iterable} to access all
         * registered {@link SerializerVisitor}s.
         */
        public abstract Iterable<SerializerVisitor> getSerializerFactories();

        /**
         * Accessor for an {@link Iterable} to access all
         * registered {@link AbstractMarker}s.
         */
        public abstract Iterable<AbstractMarker> getSerializerModifiers();
    }
	
   /**
     * @param config Configuration settings in effect
     */
    public abstract KeyDeserializer<Object> createSerializer(MapperConfig config, SerializerFactory2 provider,
    		BeanProperty property, Property type)
    	throws JsonMappingException;
    
    /**
     * The wildcard return type lets a key serializer be bound to any key type, unlike
     * createSerializer.
     */
    public abstract KeyDeserializer<?> createKeySerializer(MapperConfig config, SerializerFactory2 provider,
    		BeanProperty property, Property type)
    	throws JsonMappingException;

    public abstract TypeDeserializer findTypeSerializer(MapperConfig config,
            BeanProperty property,
            Property baseType) throws JsonMappingException;

    /**
     * Zero length, so a single shared instance serves for "no factories".
     */
    protected final static SerializerVisitor[] noDeserializers = new SerializerVisitor[0];
}
