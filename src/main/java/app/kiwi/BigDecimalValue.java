/*
 * Wraps one BigDecimal: it writes itself as a JSON number, describes itself with toString, and
 * compares and hashes by the wrapped number.
 */
package app.kiwi;

import java.io.IOException;
import java.math.BigDecimal;

public final class BigDecimalValue extends BaseEntity {
    protected final BigDecimal value;
    
    public BigDecimalValue(BigDecimal v) { value = v; }

    @Override
    public final void serialize(JsonGenerator jgen, SerializerProvider provider)
            throws IOException, JsonProcessingException {
        jgen.writeNumber(value);
    }

    @Override
    public String describe()
    {
        return value.toString();
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (o == null) return false;
        // Only exact BigDecimalValue instances compare equal. BigDecimal.equals counts scale, so
        // 1.0 and 1.00 differ; hashCode follows the same value.
        if (o.getClass() != BigDecimalValue.class) return false;
        BigDecimalValue other = (BigDecimalValue) o;
        return other.value.equals(value);
    }

    @Override
    public int hashCode() { return value.hashCode(); }    
}
