/*
 * Wraps another property writer and writes its value only when the provider's serialization view
 * is null or is the stored type or a subtype of it. Otherwise the property is left out. Contextual
 * copies wrap the delegate's own contextual result in the same way.
 */
package app.kiwi;

final class ClassFilteredSerializer extends BasePropertyWriter
{
    protected final BasePropertyWriter delegate;

    protected final Class<?> serializedType;

    protected ClassFilteredSerializer(BasePropertyWriter delegate, Class<?> serializedType)
    {
        super(delegate, delegate.type);
        this.delegate = delegate;
        this.serializedType = serializedType;
    }

    @Override
    public BasePropertyWriter createContextual(JsonSerializer<Object> valueSerializer)
    {
        // The delegate's contextual writer is wrapped again, so the view check also applies to the
        // new writer.
        return new ClassFilteredSerializer(this.delegate.createContextual(valueSerializer), this.serializedType);
    }

    @Override
    public void serialize(Object value, JsonGenerator jgen, SerializerProvider provider) throws Exception
    {
        // Written only when no view is active or the active view matches
        Class runtimeType = provider._serializationView;
        // With serializedType A and an active view B that extends A, isAssignableFrom is true and
        // the value is written. With an unrelated view, the method returns before writing
        // anything.
        if (runtimeType != null && !serializedType.isAssignableFrom(runtimeType))
        {
            return;
        }

        delegate.serialize(value, jgen, provider);
    }
}
