/*
 * Wraps a byte array as a serializable value. serialize hands the raw bytes to the generator's j0
 * call, while describe and toString both render them through ParserFeature.DEFAULT.encode and
 * differ only in the boolean flag passed.
 */
package app.kiwi;

import java.io.IOException;
import java.util.Arrays;

import app.kiwi.K5_2;
import app.kiwi.P5_2;
import app.kiwi.T6_2;

public final class BinaryValue extends AbstractTypedSerializer
{
    /**
     * Shared instance over a zero-length array.
     */
    static final BinaryValue EMPTY = new BinaryValue(new byte[0]);
    
    final byte[] bytes;
    
    public BinaryValue(final byte[] bytes) {
        this.bytes = bytes;
    }
    
    @Override
    public final void serialize(final K5_2 jsonGenerator, final T6_2 serializerProvider) throws IOException, P5_2 {
        jsonGenerator.j0(bytes);
    }
    
    @Override
    public String describe() {
        return ParserFeature.DEFAULT.encode(bytes, false);
    }
    
    @Override
    public boolean equals(final Object o) {
        // Arrays.equals treats two null arrays as equal, which matches hashCode giving both of
        // them -1.
        return o == this || (o != null && o.getClass() == this.getClass() && Arrays.equals(((BinaryValue)o).bytes, bytes));
    }
    
    // Hash is based on the length only; null data hashes to -1.
    @Override
    public int hashCode() {
        return (bytes == null) ? -1 : bytes.length;
    }
    
    @Override
    public String toString() {
        return ParserFeature.DEFAULT.encode(bytes, true);
    }
}
