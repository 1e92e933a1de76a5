package app.kiwi;

/**
 * Creates a {@link TypedValueHolder} for a given type and configuration.
 */
public abstract class ValueDeserializer<T extends TypedValueHolder>
{
    /**
     * Interface implemented by hint objects
     * passed to {@link ValueDeserializer#deserialize}
     */
    public interface Hints { }

    /**
     * Only subclasses can create instances.
     */
    protected ValueDeserializer() { }

    /*
    /**********************************************************
    /* API
    /**********************************************************
     */

    public abstract T deserialize(SerializerConfig<?> ctxt, BeanProperty type, Hints hints);
}
