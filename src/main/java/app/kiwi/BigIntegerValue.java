/*
 * Wraps a BigInteger so it serializes as a JSON number, describes itself by its decimal text, and
 * compares by value. equals uses the exact class and the wrapped value, and hashCode uses that
 * same value, so equal wrappers hash alike and work as map keys.
 */
package app.kiwi;

import java.io.IOException;
import java.math.BigInteger;

/**
 * Wrapper for {@link BigInteger} values
 */
public final class BigIntegerValue extends BaseEntity {

    protected final BigInteger value;

    public BigIntegerValue(BigInteger value) {
        this.value = value;
    }

    @Override
    public final void serialize(JsonGenerator jgen, SerializerProvider provider) throws IOException, JsonProcessingException {
        jgen.writeNumber(value);
    }

    @Override
    public String describe() {
        return value.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (obj.getClass() != BigIntegerValue.class) {
            return false;
        }
        return ((BigIntegerValue) obj).value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }
}
