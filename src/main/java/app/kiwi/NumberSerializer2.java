/*
 * Writes a Number by testing its runtime class in a fixed order and calling the matching
 * writeNumber overload. Only the final branch passes the number as text.
 */
package app.kiwi;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;

import org.codehaus.jackson.map.annotate.JacksonStdImpl;

/**
 * Serializes any {@link Number} using the write call that matches its concrete type;
 * unknown number types are written from their string form.
 */
@JacksonStdImpl
public final class NumberSerializer2 extends TypedBeanSerializerBase
{
    /**
     * A shared instance, usable because the serializer keeps no per-call state of its own.
     */
    public final static NumberSerializer2 INSTANCE = new NumberSerializer2();

    public NumberSerializer2() { super(Number.class); }

    @Override
    public void serialize(Object value, JsonGenerator jgen, SerializerProvider provider)
            throws IOException, ParseFailure
    {
        Number n = (Number) value;
        // BigDecimal and BigInteger are passed whole rather than through intValue or doubleValue,
        // which would drop digits.
        if (n instanceof BigDecimal) {
            jgen.writeNumber((BigDecimal) n);
        } else if (n instanceof BigInteger) {
            jgen.writeNumber((BigInteger) n);
        } else if (n instanceof Integer) {
            jgen.writeNumber(n.intValue());
        } else if (n instanceof Long) {
            jgen.writeNumber(n.longValue());
        } else if (n instanceof Double) {
            jgen.writeNumber(n.doubleValue());
        } else if (n instanceof Float) {
            jgen.writeNumber(n.floatValue());
        } else if ((n instanceof Byte || n instanceof Short)) {
            jgen.writeNumber(n.intValue());
        } else {
            // Any other Number subclass, such as an AtomicInteger holding 5, reaches this branch
            // and is passed as the string "5".
            jgen.writeNumber(n.toString());
        }
    }
}
