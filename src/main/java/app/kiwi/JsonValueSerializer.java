/*
 * Writes an object by calling one no-argument method on it and serializing whatever that method
 * returns. write resolves and caches the serializer for the return type ahead of time when static
 * typing is on or the return type is final. It also decides whether typed output wraps the value
 * in scalar type markers. serialize and serializeWithType invoke the method on every call and
 * write null for a null result; when nothing was cached, they look up a serializer by the result's
 * runtime class.
 */
package app.kiwi;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

import org.codehaus.jackson.map.annotate.JacksonStdImpl;

@JacksonStdImpl
public class JsonValueSerializer extends ExceptionWrappingDeserializer<Object> implements ValueWriter {
    /**
     * Set only by write; true when the return type is a simple scalar written by a standard
     * serializer.
     */
    protected boolean _staticTyping;
    protected final Method _valueMethod;
    protected ValueSerializer<Object> _valueSerializer;
    protected final Property _property;

    public JsonValueSerializer(Method method, ValueSerializer<Object> valueSerializer, Property property) {
        super(Object.class);
        this._valueMethod = method;
        this._valueSerializer = valueSerializer;
        this._property = property;
    }

    @Override
    public void write(SerializerProvider serializerProvider) throws JsonMappingException {
        boolean z;
        // Runs only while no serializer is held; with a final return type the runtime class cannot
        // differ from the declared one.
        if (this._valueSerializer == null && (serializerProvider.config.isEnabled(SerializationConfig.Feature.USE_STATIC_TYPING) || Modifier.isFinal(this._valueMethod.getReturnType().getModifiers()))) {
            Type genericReturnType = this._valueMethod.getGenericReturnType();
            BeanProperty constructType = serializerProvider.config.settings.typeFactory.constructType(genericReturnType, null);
            Property property = this._property;
            StandardSerializerProvider provider = (StandardSerializerProvider) serializerProvider;
            // look the serializer up in the known serializers, then the shared cache, else create it
            KnownSerializers knownSerializers = provider.knownSerializers;
            // The provider's key object is shared and reused, so all four fields are overwritten
            // before each lookup.
            SerializerMap.TypeKey key = knownSerializers.key;
            key.type = constructType;
            key.rawClass = null;
            key.typed = true;
            key.hash = constructType.hashValue - 1 - 1;
            ValueSerializer<Object> findValueSerializer = knownSerializers.map.find(key);
            if (findValueSerializer == null) {
                findValueSerializer = provider.serializerCache.typedValueSerializer(constructType);
                if (findValueSerializer == null) {
                    findValueSerializer = provider.createValueSerializer(constructType, property);
                    // A newly created serializer is wrapped when the factory builds a type
                    // serializer for this type, so type information is written along with it.
                    TypeSerializer typeSerializer = provider.serializerFactory.createTypeSerializer(provider.config, constructType, property);
                    if (typeSerializer != null) {
                        findValueSerializer = new StandardSerializerProvider.WrappedSerializer(typeSerializer, findValueSerializer);
                    }
                }
            }
            this._valueSerializer = findValueSerializer;
            Class<?> cls = constructType.rawClass;
            // static typing only for simple values written by a standard serializer
            if (constructType.isPrimitiveLike()) {
                if (cls == Integer.TYPE || cls == Boolean.TYPE || cls == Double.TYPE) {
                    z = true;
                } else {
                    z = false;
                }
            } else if (cls == String.class || cls == Integer.class || cls == Boolean.class || cls == Double.class) {
                z = true;
            } else {
                z = false;
            }
            // Even a qualifying type needs a serializer whose class carries @JacksonStdImpl; a
            // String return handled by a custom serializer gives false.
            if (z && findValueSerializer.getClass().getAnnotation(JacksonStdImpl.class) != null) {
                z = true;
            } else {
                z = false;
            }
            this._staticTyping = z;
        }
    }

    @Override
    public void serialize(Object obj, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException, GenerationException {
        ValueSerializer<Object> valueSerializer;
        try {
            // Called with no arguments on each serialize call; a null return is written as the
            // provider's null value.
            Object invoke = this._valueMethod.invoke(obj, new Object[0]);
            if (invoke == null) {
                serializerProvider.defaultSerializeNull(jsonGenerator);
                return;
            }
            ValueSerializer<Object> valueSerializer2 = this._valueSerializer;
            if (valueSerializer2 != null) {
                valueSerializer = valueSerializer2;
            } else {
                // Without a cached serializer, the lookup runs on every call by the returned
                // value's runtime class.
                valueSerializer = serializerProvider.findValueSerializer(invoke.getClass(), true, this._property);
            }
            valueSerializer.serialize(invoke, jsonGenerator, serializerProvider);
        } catch (IOException e) {
            throw e;
        } catch (Exception e2) {
            Throwable th = e2;
            while ((th instanceof InvocationTargetException) && th.getCause() != null) {
                th = th.getCause();
            }
            if (th instanceof Error) {
                throw ((Error) th);
            }
            throw JsonMappingException.wrapWithPath(th, obj, this._valueMethod.getName() + "()");
        }
    }

    @Override
    public void serializeWithType(Object obj, JsonGenerator jsonGenerator, SerializerProvider serializerProvider, TypeSerializer typeSerializer) throws IOException, ProcessingException {
        try {
            Object invoke = this._valueMethod.invoke(obj, new Object[0]);
            if (invoke == null) {
                serializerProvider.defaultSerializeNull(jsonGenerator);
                return;
            }
            ValueSerializer<Object> valueSerializer = this._valueSerializer;
            // With no cached serializer, the value is written without any type information from
            // typeSerializer.
            if (valueSerializer == null) {
                serializerProvider.findValueSerializer(invoke.getClass(), true, this._property).serialize(invoke, jsonGenerator, serializerProvider);
                return;
            }
            // Scalar type markers go around the value and are built from the outer object obj
            // rather than from the returned value.
            if (this._staticTyping) {
                typeSerializer.writeTypePrefixForScalar(obj, jsonGenerator);
            }
            valueSerializer.serializeWithType(invoke, jsonGenerator, serializerProvider, typeSerializer);
            if (this._staticTyping) {
                typeSerializer.writeTypeSuffixForScalar(obj, jsonGenerator);
            }
        } catch (IOException e) {
            throw e;
        } catch (Exception e2) {
            Throwable th = e2;
            while ((th instanceof InvocationTargetException) && th.getCause() != null) {
                th = th.getCause();
            }
            if (th instanceof Error) {
                throw ((Error) th);
            }
            throw JsonMappingException.wrapWithPath(th, obj, this._valueMethod.getName() + "()");
        }
    }

    @Override
    public String toString() {
        StringBuilder a = android.support.v4.media.a_2.a("(@JsonValue serializer for method ");
        a.append(this._valueMethod.getDeclaringClass());
        a.append("#");
        a.append(this._valueMethod.getName());
        a.append(")");
        return a.toString();
    }
}
