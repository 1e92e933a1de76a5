/*
 * Base for value handlers that keep the value's class and turn failures raised while handling a
 * bean into consistent exceptions. Both wrap methods first strip InvocationTargetException layers
 * and rethrow Errors unchanged. They then read the WRAP_EXCEPTIONS feature, which counts as on
 * when no provider is given, to decide whether to rethrow the failure or wrap it with its
 * location: an index in one method, a field name in the other.
 */
package app.kiwi;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import org.codehaus.jackson.map.annotate.JacksonStdImpl;

public abstract class ExceptionWrappingDeserializer<T>
    extends ValueSerializer<T>
{
    /**
     * Class of the values this handler works with, set once by whichever constructor is used.
     */
    protected final Class<T> valueClass;

    protected ExceptionWrappingDeserializer(Class<T> valueClass)
    {
        this.valueClass = valueClass;
    }

    protected ExceptionWrappingDeserializer(BeanProperty property)
    {
        // Takes the class from the property's raw class through an unchecked cast.
        valueClass = (Class<T>) property.rawClass;
    }

    protected ExceptionWrappingDeserializer(Class<?> rawType, boolean rawValue) {
        valueClass = (Class<T>)rawType;
    }

    public void wrapAndThrow(SerializerProvider serializers,
                             Throwable t, Object bean, int index)
        throws IOException
    {
        // Unwrap reflection wrappers to reach the actual failure
        while (t instanceof InvocationTargetException) {
            // Stops at an InvocationTargetException that has no cause, so that wrapper itself is
            // handled below.
            Throwable cause = t.getCause();
            if (cause != null) {
                t = cause;
            } else {
                break;
            }
        }
        // Errors and "plain" IOExceptions to be passed as is
        if (t instanceof Error) throw (Error) t;
        // wrap is true when serializers is null or the provider's config enables WRAP_EXCEPTIONS.
        boolean wrap = (serializers == null)
            || (serializers.config.isEnabled(SerializationConfig.Feature.WRAP_EXCEPTIONS));
        if (t instanceof IOException) {
            // With wrapping on, a JsonMappingException falls through to the final wrap so the
            // index is added; every other IOException is rethrown unchanged.
            if (!wrap || !(t instanceof JsonMappingException)) {
                throw (IOException) t;
            }
        } else if (!wrap) {
            // With wrapping off, runtime exceptions are rethrown as they are, but checked
            // exceptions that are not IO still get wrapped.
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            }
        }
        // Example: a NullPointerException with wrapping on reaches this line and comes out as a
        // JsonMappingException carrying the bean and the index.
        throw JsonMappingException.wrapWithIndex(t, bean, index);
    }

    public void wrapAndThrowWithField(SerializerProvider serializers,
                             Throwable t, Object bean, String fieldName)
        throws IOException
    {
        // Unwrap reflection wrappers to reach the actual failure
        while (t instanceof InvocationTargetException) {
            Throwable cause = t.getCause();
            if (cause != null) {
                t = cause;
            } else {
                break;
            }
        }
        // Errors and "plain" IOExceptions to be passed as is
        if (t instanceof Error) throw (Error) t;
        boolean wrap = (serializers == null)
            || (serializers.config.isEnabled(SerializationConfig.Feature.WRAP_EXCEPTIONS));
        if (t instanceof IOException) {
            if (!wrap || !(t instanceof JsonMappingException)) {
                throw (IOException) t;
            }
        } else if (!wrap) {
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            }
        }
        // Same decision path as wrapAndThrow, but the location recorded is the field name.
        throw JsonMappingException.wrapWithField(t, bean, fieldName);
    }

    protected boolean isDefaultDeserializer(ValueSerializer<?> deser)
    {
        // Counts a handler as a standard one only when its class carries JacksonStdImpl; a null
        // handler gives false.
        return (deser != null && deser.getClass().getAnnotation(JacksonStdImpl.class) != null);
    }
}
