/*
 * Abstract factory for type serializers, with a nested abstract collection that reports whether it
 * has entries and iterates them.
 */
package app.kiwi;

public abstract class SerializerFactory3  {
    public abstract TypeSerializer buildSerializer(DeserializationConfig config, BeanProperty bpropType,
                                             Property annotated) throws JsonMappingException;

    public abstract static class PropertyCollection
	{
		public abstract boolean hasProperties();
		public abstract Iterable<InjectableValueDef> getProperties();
	}
}
