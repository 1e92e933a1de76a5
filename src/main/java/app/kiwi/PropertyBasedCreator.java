package app.kiwi;

import java.io.IOException;
import java.util.HashMap;

/**
 * Object that knows how to construct instances of Java
 * beans from the values of their creator properties, filling in
 * defaults for primitive-typed properties that were not set.
 */
public final class PropertyBasedCreator
{
    /**
     * Creator properties, by name.
     */
    protected final HashMap<String, AnnotatedParameter2> creatorProperties;

    protected final ValueInstantiator instantiator;
    
    protected final AnnotatedParameter2[] injectableProperties;

    /**
     * Number of creator properties.
     */
    protected final int propertyCount;
    
    /**
     * Default values for primitive-typed properties, aligned with
     * the order of the creator properties.
     * Initialized lazily, if (and only if) at least one default
     * is needed.
     */
    protected Object[] defaultValues;
    
    /**
     * Indexes the creator properties by name. The defaults and injectable arrays are created only
     * when needed, and their indexes match the creator order.
     */
    public PropertyBasedCreator(ValueInstantiator valueInstantiator)
    {
        instantiator = valueInstantiator;
        creatorProperties = new HashMap<String,AnnotatedParameter2>();
        final AnnotatedParameter2[] creatorProps = instantiator.getCreatorProperties();
        propertyCount = creatorProps.length;
        Object[] defaults = null;
        
        AnnotatedParameter2[] injectable = null;
        for (int i = 0; i< propertyCount; i++) {
            final AnnotatedParameter2 prop = creatorProps[i];
            // Two properties with the same name leave only the later one in the map.
            creatorProperties.put(prop.name, prop);
            // Primitive parameters get a boxed zero or false, so a missing value is never passed
            // as null.
            if (prop.type.isPrimitive()) {
                if (defaults == null) {
                    defaults = new Object[propertyCount];
                }
                final Class<?> type = prop.type.rawClass;
                Object defaultValue;
                if(type == int.class) {
                    defaultValue = Integer.valueOf(0);
                } else if(type == long.class) {
                    defaultValue = Long.valueOf(0);
                } else if(type == boolean.class) {
                    defaultValue = Boolean.FALSE;
                } else if(type == double.class) {
                    defaultValue = Double.valueOf(0.0);
                } else if(type == float.class) {
                    defaultValue = Float.valueOf(0.0f);
                } else if(type == byte.class) {
                    defaultValue = Byte.valueOf((byte)0);
                } else if(type == short.class) {
                    defaultValue = Short.valueOf((short)0);
                } else if (type == char.class) {
                    defaultValue = '\0';
                } else {
                    // Reached only for a primitive type not listed above.
                    throw new IllegalArgumentException("Class " + type.getName() + " is not a primitive type");
                }
                defaults[i] = defaultValue;
            }
            // Injectable slots keep the creator index; other slots stay null.
            if (prop.getInjectableValueId() != null) {
                if (injectable == null) {
                    injectable = new AnnotatedParameter2[propertyCount];
                }
                injectable[i] = prop;
            }
        }
        defaultValues = defaults;
        injectableProperties = injectable;
    }

    /**
     * Method called to construct value instance, using current properties.
     */
	public Object build(PropertyValueBuffer buffer) throws IOException
    {
        Object bean;
        // Only slots left null are filled. Values the buffer already holds are kept, even zeros.
        if(defaultValues != null) {
            int len = buffer.params.length;
            for (int i = 0; i < len; i++) {
                if(buffer.params[i] == null) {
                    Object defaultValue = defaultValues[i];
                    if(defaultValue != null) {
                        buffer.params[i] = defaultValue;
                    }
                }
            }
        }
        bean = instantiator.createFromObjectWith(buffer.params);
        // Values buffered for non-creator properties are assigned after construction, in buffer
        // order.
        for(PropertyValue pv = buffer.getBuffered(); pv != null; pv = pv.next) {
            pv.assign(bean);
        }
        return bean;
    }
    
    /**
     * Method called to find a creator property, given name of one
     * 
     * @return Property if name matches definition; null if not.
     */
    public AnnotatedParameter2 findCreatorProperty(String name)
    {
        return creatorProperties.get(name);
    }
    
    public PropertyValueBuffer startBuilding(JsonParser p,
    		DeserializationContext ctxt)
    {
        PropertyValueBuffer buf = new PropertyValueBuffer(p, ctxt, propertyCount);
        if(injectableProperties != null) {
            for(AnnotatedParameter2 prop : injectableProperties) {
                if(prop != null) {
                    buf.params[prop.index] = buf.context.findInjectableValue(prop.getInjectableValueId(), prop, null);
                }
            }
        }
        return buf;
    }
    
    /**
     * Method called when a new creator property is discovered, in addition
     * to ones visible via constructor.
     */
    public void addCreatorProperty(AnnotatedParameter2 param, KeyDeserializer<Object> keyDeser)
    {
        // Replaces any existing property of the same name. A default is recorded only when the
        // deserializer has a non-null null value.
        param = param.withValueDeserializer(keyDeser);
        creatorProperties.put(param.name, param);
        Object def = keyDeser.getNullValue();
        if (def != null) {
            if (defaultValues == null) {
                defaultValues = new Object[creatorProperties.size()];
            }
            defaultValues[param.index] = def;
        }
    }
}
