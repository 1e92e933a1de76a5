/*
 * Builds one BeanPropertyWriter per bean property. constructWriter resolves the member's declared
 * type and looks up an annotation-given serializer. It then builds type serializers for the value
 * and, for arrays, Collections and Maps, for their content. Next it settles whether the property
 * is statically typed, and which values the inclusion rule suppresses. The PropertyBuilder pb
 * supplies the introspector, config, class info and default inclusion, plus a default bean cached
 * across calls that share that pb. The nested EmptyPropertyCollection and findBeanProperties
 * expose no entries at all.
 */
package app.kiwi;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Map;

import org.codehaus.jackson.map.annotate.JsonSerialize;

public class BeanSerializerFactory extends SerializerFactoryBase {
    /**
     * Shared instance built with a null collection; its _defaultProperties is still the empty
     * collection set in the constructor.
     */
    public static final BeanSerializerFactory instance = new BeanSerializerFactory(null);
    protected final SerializerFactory3.PropertyCollection _defaultProperties;
    
    /**
     * _defaultProperties is always set to a fresh EmptyPropertyCollection, whatever collection is
     * passed in.
     */
    protected BeanSerializerFactory(SerializerFactory3.PropertyCollection properties) {
        this._defaultProperties = new BeanSerializerFactory.EmptyPropertyCollection();
    }

    /**
     * Iterates the shared zero-length array, so callers see no bean properties.
     */
    protected Iterable<PropertyDef> findBeanProperties() {
        PropertyDef[] props = BeanSerializerFactory.EmptyPropertyCollection.emptyProps;
        return new ArrayUtils.ArrayIterator<PropertyDef>(props);
    }
    
    /**
     * Precondition: accessible is an AnnotatedField or an AnnotatedMember2. staticTyping is only a
     * starting value: the steps below can switch it from false to true but never back. The method
     * throws IllegalArgumentException for an unrelated serialization-type annotation or an
     * unusable NON_DEFAULT bean. It throws IllegalStateException when a content type serializer
     * meets a type with no content type.
     */
    protected BeanPropertyWriter constructWriter(DeserializationConfig config, TypeBindings typeContext,
            PropertyBuilder pb,
            boolean staticTyping, String name, AccessibleMember accessible)
            throws JsonMappingException {
        // The member is made accessible only when the config allows overriding access modifiers.
        // Otherwise later reflective reads, including the NON_DEFAULT read below, depend on the
        // member's declared visibility.
        if (config.isEnabled(DeserializationConfig.Feature.CAN_OVERRIDE_ACCESS_MODIFIERS)) {
            accessible.makeAccessible();
        }

        // The member's type is resolved with typeContext. genericProperty pairs it with the name,
        // the bean class's annotations and the member, and is passed to every serializer lookup
        // below.
        BeanProperty type = accessible.getType(typeContext);
        Property genericProperty = new Property.PropertyImpl(name, type,
        		pb.classInfo.beanDesc.annotations, accessible);
        JsonSerializer<Object> annotatedSerializer = findSerializerFromAnnotation(config, accessible,
                genericProperty);

        final Class rawType = type.rawClass;

        BeanProperty serializationType;
        TypeSerializer contentTypeSer;
        // Example: a List<String> member counts as a container through Collection, while a String
        // member does not. Only containers get a content type serializer.
        boolean isContainer = rawType.isArray() ||
        	Collection.class.isAssignableFrom(rawType) ||
        	Map.class.isAssignableFrom(rawType);

        // containers also need a type serializer for their content
        if (isContainer) {
            BeanProperty contentType = type.getContentType();
            AnnotationIntrospector ai = config.getAnnotationIntrospector();
            TypeResolverBuilder<?> btr = ai.findTypeResolver(config, accessible, type);
            // With no resolver annotation on the member, the factory's own buildSerializer handles
            // the content type. With one, the subtypes the subtype resolver collects for the
            // member go to the resolver builder.
            if (btr == null) {
                contentTypeSer = buildSerializer(config, contentType, genericProperty);
            } else {
                Collection<AnnotatedClassResolved> subtypes = config.getSubtypeResolver().collectSubtypes(accessible,
                		config, ai);
                contentTypeSer = btr.buildTypeSerializer(config, contentType, subtypes, genericProperty);
            }            
        } else {
            contentTypeSer = null;
        }
        // The same choice is made for the property's own value, using the property-level resolver
        // lookup. A container property can therefore carry both typeSer and contentTypeSer.
        AnnotationIntrospector intr1 = config.getAnnotationIntrospector();
        TypeResolverBuilder<?> btr = intr1.findPropertyTypeResolver(config, accessible, type);
        TypeSerializer typeSer;
        if (btr == null) {
            typeSer = buildSerializer(config, type, genericProperty);
        } else {
            Collection<AnnotatedClassResolved> subtypes = config.getSubtypeResolver().collectSubtypes(accessible, config, intr1);
            typeSer = btr.buildTypeSerializer(config, type, subtypes, genericProperty);
        }            
        Method m = null;

        Field f = null;

        // Exactly one of f and m ends up set. Any member that is not an AnnotatedField is cast to
        // AnnotatedMember2, so another kind fails with ClassCastException.
        if (accessible instanceof AnnotatedField)
        	f = ((AnnotatedField) accessible).field;
        else
        	m = ((AnnotatedMember2)accessible).method;

        // An annotated serialization type must be related to the declared raw class. Example with
        // declared List: annotation ArrayList is a subtype, so the type is specialized to it.
        // Annotation List equals the raw class, so the type is kept. Annotation Collection is a
        // supertype, so the type is narrowed by it after verifyRawClass. Annotation String is
        // neither, so an IllegalArgumentException names the member and both classes.
        Class<?> serType = pb.introspector.findSerializationType(accessible);
        if (serType != null) {
            Class<?> cls = type.rawClass;
            if (!serType.isAssignableFrom(cls)) {
                // If not assignable, maybe opposite: marked class may be superclass (which is fine)
                if (cls.isAssignableFrom(serType)) {
                	serializationType = pb.config.base.typeFactory.specializeType(type, serType);
                } else {
                	throw new IllegalArgumentException("Illegal concrete-type annotation for method '"
                            + accessible.getName() + "': class " + serType.getName()
                            + " not a super-type of (declared) class " + cls.getName());
                }
            } else {
	            if (serType == rawType) {
	            	serializationType = type;
	            } else {
	                type.verifyRawClass(cls);
	                serializationType = type.narrowBy(serType);
	            }
            }
            // either direction, done
            staticTyping = true;
        } else {
        	serializationType = type;
        }
        // Might need to apply overrides
        BeanProperty modifiedType = SerializerFactoryBase.modifyTypeByAnnotation(pb.config, accessible, serializationType);
        if (modifiedType != serializationType) {
            staticTyping = true;
            serializationType = modifiedType;
        }
        JsonSerialize.Typing serializationTyping;
        // If not static typing yet, an annotation may still ask for it
        if (!staticTyping) {
            serializationTyping = pb.introspector.findSerializationTyping(accessible);
            if (serializationTyping != null) {
                staticTyping = (serializationTyping == JsonSerialize.Typing.STATIC);
            }
        }
		// Under dynamic typing the writer gets a null serialization type instead of the declared
		// one.
		if (!staticTyping) {
			serializationType = null;
		}
        

        // A content type serializer brings back a serialization type even under dynamic typing,
        // falling back to the declared type, and attaches the handler through withTypeHandler. A
        // type with no content type at this point raises IllegalStateException.
        if (contentTypeSer != null) {
            if (serializationType == null) {
            	serializationType = type;
            }
            if (serializationType.getContentType() == null) {
                throw new IllegalStateException("Problem trying to create BeanPropertyWriter for property '"
                        +name+"' (of type "+pb.classInfo.beanType+"); serialization type "+
                        serializationType+" has no content");
            }
            serializationType = serializationType.withTypeHandler(contentTypeSer);
            serializationType.getContentType();
        }

        // Defaults: nulls are written and no value is suppressed. They stay that way when no
        // inclusion rule is found.
        Object valueToSuppress = null;
        boolean suppressNulls = false;

        // The member's own inclusion annotation wins; otherwise pb.defaultInclusion applies.
        JsonSerialize.Inclusion inclusion = pb
                .introspector.findSerializationInclusion(accessible, pb.defaultInclusion);
        if (inclusion != null) {
            switch (inclusion)
            {
            case ALWAYS:
                suppressNulls = false;
                // Empty containers are filtered unless WRITE_EMPTY_JSON_ARRAYS is enabled.
                // TypeBinding types get the array filter, Collections the collection filter, and
                // any other container type no filter.
                if (type.isContainerType() && !pb.config.isEnabled(DeserializationConfig.Feature.WRITE_EMPTY_JSON_ARRAYS)) {
                	if (type instanceof TypeBinding) {
                		valueToSuppress = new PropertyBuilder.NonEmptyArrayFilter();
                    } else if (Collection.class.isAssignableFrom(type.rawClass)) {
                    	valueToSuppress = new PropertyBuilder.NonEmptyCollectionFilter();
                    }
                }
                break;
            case NON_EMPTY: // empty includes nulls
                suppressNulls = true;
                // Checks run in the order String, TypeBinding, Collection, Map. A type matching
                // none of them suppresses only nulls; for example, a String value gets the string
                // filter.
                if (type.rawClass == String.class) {
                	valueToSuppress = new PropertyBuilder.NonEmptyStringFilter();
                } else if (type instanceof TypeBinding) {
                	valueToSuppress = new PropertyBuilder.NonEmptyArrayFilter();
                } else if (Collection.class.isAssignableFrom(rawType)) {
                	valueToSuppress = new PropertyBuilder.NonEmptyCollectionFilter();
                } else if (Map.class.isAssignableFrom(rawType)) {
                	valueToSuppress = new PropertyBuilder.NonEmptyMapFilter();
                }
                break;
            case NON_DEFAULT:
                {
                	// The default bean is created once and stored in pb.defaultBean, so later
                	// NON_DEFAULT properties built with the same pb reuse it. Creating it needs a
                	// default constructor.
                	if (pb.defaultBean == null) {
                        ClassInfo classInfo = pb.classInfo;
                        boolean canOverride = pb.config.isEnabled(DeserializationConfig.Feature.CAN_OVERRIDE_ACCESS_MODIFIERS);
                        AnnotatedConstructor defaultCtor = classInfo.beanDesc.defaultConstructor;
                        Object bean;
                        if (defaultCtor == null) {
                            bean = null;
                        } else {
                            if (canOverride) {
                                defaultCtor.makeAccessible();
                            }
                            try {
                                bean = defaultCtor.constructor.newInstance();
                            } catch (Exception e) {
                                // unwrap to the root cause
                                Throwable rootCause = e;
                                // Following getCause to the end reaches, for example, the
                                // constructor's own exception inside the InvocationTargetException
                                // that reflection throws. Errors and unchecked exceptions are
                                // rethrown unchanged; checked ones are wrapped with the bean class
                                // name.
                                while (rootCause.getCause() != null) {
                                    rootCause = rootCause.getCause();
                                }
                                if (rootCause instanceof Error) {
                                    throw (Error) rootCause;
                                }
                                if (rootCause instanceof RuntimeException) {
                                    throw (RuntimeException) rootCause;
                                }
                                throw new IllegalArgumentException("Failed to instantiate bean of type "
                                        + classInfo.beanDesc.beanClass.getName() + ": ("
                                        + rootCause.getClass().getName() + ") "
                                        + rootCause.getMessage(), rootCause);
                            }
                        }
                        // The bean is stored before the null check. A missing constructor leaves
                        // it null, so the next NON_DEFAULT property with this pb retries and
                        // throws again.
                        pb.defaultBean = bean;

                        if (bean == null) {
                            throw new IllegalArgumentException("Class " + pb.classInfo.beanDesc.beanClass.getName()
                                    + " has no default constructor; can not instantiate default bean value to support 'properties=JsonSerialize.Inclusion.NON_DEFAULT' annotation");
                        }
					}
        			// The property's value on the default bean, read through the getter m or the
        			// field f, becomes the value to suppress.
        			Object defaultValue = pb.defaultBean;
        			try {
        	            if (m != null) {
        	            	defaultValue = m.invoke(defaultValue);
        	            } else { // field
        	            	defaultValue = f.get(defaultValue);
        	            }
					} catch (Exception e) {
                        // unwrap to the root cause
                        Throwable rootCause = e;
                        while (rootCause.getCause() != null) {
                            rootCause = rootCause.getCause();
                        }
                        if (rootCause instanceof Error) {
                            throw (Error) rootCause;
                        }                        

                        if (rootCause instanceof RuntimeException) {
                            throw (RuntimeException) rootCause;
                        }

                        // defaultValue still refers to the default bean here, because the failed
                        // call never assigned it, so the message names the bean's class.
                        throw new IllegalArgumentException("Failed to get property '" + name
                                + "' of default " + defaultValue.getClass().getName() + " instance");
					}
        			
	                // A null default only suppresses nulls. Example: a default bean whose int
	                // field holds 0 gives Integer 0 as the value to suppress. An int array of
	                // length 3 becomes an ArrayValue holding that array and the length 3.
	                if (defaultValue == null) {
	                    suppressNulls = true;
	                } else {
	                    // arrays are compared by their contents
	                    if (defaultValue.getClass().isArray()) {
	                    	defaultValue = new ArrayValue(defaultValue, Array.getLength(defaultValue));
	                    }
	                	valueToSuppress = defaultValue;
	                }
	            }
            	break;
            case NON_NULL:
            	suppressNulls = true;
                // Same empty-container handling as ALWAYS, but nulls are suppressed as well.
                if (type.isContainerType() && !pb.config.isEnabled(DeserializationConfig.Feature.WRITE_EMPTY_JSON_ARRAYS)) {
                	if (type instanceof TypeBinding) {
                		valueToSuppress = new PropertyBuilder.NonEmptyArrayFilter();
                    } else if (Collection.class.isAssignableFrom(type.rawClass)) {
                    	valueToSuppress = new PropertyBuilder.NonEmptyCollectionFilter();
                    }
                }
                break;
            }
        }
        // serializationType is null here only when dynamic typing applies and there is no content
        // type serializer.
        BeanPropertyWriter bpw = new BeanPropertyWriter(accessible,
        		pb.classInfo.beanDesc.annotations, 
                name, 
                type,
                annotatedSerializer,
                typeSer, serializationType, m, f,
                suppressNulls, valueToSuppress);


        // An unwrapping annotation that is true wraps the writer in RuntimeTypeSerializer; a null
        // or false result keeps it as built.
        Boolean b = pb.introspector.findUnwrappingAnnotation(accessible);
        if (b != null && b.booleanValue()) {
            bpw = new RuntimeTypeSerializer(bpw);
        }

        // Applied last, so an explicit value to suppress from the config's introspector replaces
        // whatever the inclusion rule chose. It is set on the wrapper when one was made.
        Object explicitSuppress = config.getAnnotationIntrospector()
            .findValueToSuppress( accessible);
        if (explicitSuppress != null) {
            bpw.valueToSuppress = explicitSuppress;
        }

        return bpw;
    }
    
    /**
     * Property collection without any entries.
     */
    public static class EmptyPropertyCollection extends PropertyCollection
    {
		/**
		 * Zero-length arrays shared by every instance; props, filteredProps and injectables all
		 * point at them.
		 */
		protected final static PropertyDef[] emptyProps = new PropertyDef[0];
		protected final static InjectableValueDef[] emptyFilterProps = new InjectableValueDef[0];
		protected final PropertyDef[] props = emptyProps;
		protected final PropertyDef[] filteredProps = props;
		protected final InjectableValueDef[] injectables = emptyFilterProps;


        /**
         * Always false, because injectables is final and holds the zero-length array.
         */
        @Override
		public boolean hasProperties() { return injectables.length > 0; }
        
        @Override
		public Iterable<InjectableValueDef> getProperties() {
			// Iterates the zero-length array, so it yields no elements.
			return new ArrayUtils.ArrayIterator<InjectableValueDef>(injectables);
		}
    }

}
