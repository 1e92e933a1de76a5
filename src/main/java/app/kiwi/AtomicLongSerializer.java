/*
 * Serializer that writes an AtomicLong as a JSON number, using the single value read by get() at
 * the moment of writing.
 */
package app.kiwi;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;

public final class AtomicLongSerializer extends TypedBeanSerializerBase
{
    public AtomicLongSerializer()
    {
        super(AtomicLong.class, false);
    }

    @Override
    public void serialize(final Object object, final JsonWriter writer, final SerializerContext context)
            throws IOException, SerializationException
    {
        // The cast throws ClassCastException if the object is not an AtomicLong.
        writer.writeNumber(((AtomicLong) object).get());
    }
}
