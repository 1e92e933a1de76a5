/*
 * Writes an AtomicInteger as a plain JSON number holding its current value; the base constructor
 * registers it for the AtomicInteger type.
 */
package app.kiwi;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public final class AtomicIntegerSerializer
        extends TypedBeanSerializerBase
{
    public AtomicIntegerSerializer()
    {
        super(AtomicInteger.class, false);
    }

    @Override
    public void serialize(Object bean,
                          JsonGenerator jgen,
                          SerializerProvider prov)
            throws IOException, ParseFailure
    {
        final AtomicInteger number = (AtomicInteger) bean;
        // A single get() snapshot is written, so later changes to the counter are not reflected.
        jgen.writeNumber(number.get());
    }
}
