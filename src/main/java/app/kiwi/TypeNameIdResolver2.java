/*
 * Maps runtime classes to type ids, and ids back to bean properties. Ids come from a cache keyed
 * by full class name. On a miss, the id is the annotation introspector's type name when annotation
 * processing is enabled; otherwise it is the class name after its last '.'.
 */
package app.kiwi;

import java.util.HashMap;

public class TypeNameIdResolver2 extends TypeNameIdResolver
{
	/**
	 * Configuration settings.
	 */
	protected final SerializerConfig<?> config;
	
	/**
	 * Cache used for optimizing common resolution from class name to id
	 */
	protected final HashMap<String, String> typeNameCache;
	
	protected final HashMap<String,BeanProperty> idToType;
	
	/**
	 * Keeps the passed maps themselves, so the caller's typeNames map also serves as this
	 * resolver's cache.
	 */
	protected TypeNameIdResolver2(SerializerConfig<?> config, BeanProperty forType, HashMap<String,String> typeNames,
			HashMap<String,BeanProperty> idToType)
	{
		super(forType, config.base.typeFactory);
		this.config = config;
		typeNameCache = typeNames;
		this.idToType = idToType;
	}

	protected static String simpleName(Class<?> cls)
	{
		String name = cls.getName();
		// no base packages?
		{
			int ix = name.lastIndexOf('.');
			// "a.b.Outer$Inner" becomes "Outer$Inner"; a name without '.' is returned unchanged.
			if ( ix >= 0) name = name.substring(ix+1);
		}
		return name;
	}
	
	
	@Override
	public String idFromValue(Object value)
	{
		Class<?> clazz = value.getClass();
		String key = clazz.getName();
		// Lookup, resolution and insert run as one step under the cache's lock.
		synchronized (typeNameCache) {
			String name = typeNameCache.get(key);
			if (name == null) {
				if (config.isAnnotationProcessingEnabled()) {
					ClassInfo ci = (ClassInfo) config.introspectClassAnnotations(clazz);
					name = config.getIntrospector().findTypeName(ci.annotated);
				}
				if (name == null) {
					name =  simpleName(clazz);
				}
				typeNameCache.put(key, name);
			}
			return name;
		}
	}

	@Override
	public BeanProperty typeFromId(String id) throws IllegalArgumentException {
		// An unknown id yields null rather than an exception.
		return idToType.get(id);
	}
	
	@Override
	public String idFromValueAndType(Object value, Class<?> suggestedType)
	{
		// The suggested type is ignored; the id always comes from the value's own class.
		return idFromValue(value);
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append('[').append(TypeNameIdResolver2.class.getName());
		sb.append("; id-to-type=").append(idToType).append(']');
		return sb.toString();
	}
}
