/*
 * Holds one string, possibly null, and writes it to a JSON generator as a string or as null.
 * Equality, hashing and toString all follow the held value.
 */
package app.kiwi;

import java.io.IOException;
import java.util.Objects;

/**
 * Value class for <code>JSON String</code> values.
 */
public final class TextNode
        extends AbstractTypedSerializer
{
    final static TextNode EMPTY_STRING_NODE = new TextNode("");

    final String value;

    public TextNode(String v)
    {
        value = v;
    }

    @Override
    public final void serialize(JsonGenerator jgen, SerializerProvider provider)
            throws IOException, JsonProcessingException
    {
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeString(value);
        }
    }

    @Override
    public String describe()
    {
        return value;
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == this) {
            return true;
        }
        if (o == null) {
            return false;
        }
        // Exact class check, so an object of any other type never equals this node, even if it
        // holds the same text.
        if (o.getClass() != TextNode.class) {
            return false;
        }
        // Objects.equals makes two null-valued nodes equal, which is consistent with hashCode
        // returning 0 for null.
        return Objects.equals(((TextNode) o).value, value);
    }

    @Override
    public int hashCode()
    {
        return Objects.hashCode(value);
    }

    @Override
    public String toString()
    {
        if (value == null) {
            return "null";
        }
        int len = value.length();
        // The capacity adds 2 for the quotes plus len/16 as room for escapes; e.g. a 32-character
        // value starts at 32+2+2 = 36.
        StringBuilder sb = new StringBuilder(len + 2 + (len >> 4));
        String value = this.value;
        sb.append('"');
        JsonEscapes.writeEscaped(sb, value);
        sb.append('"');
        return sb.toString();
    }
}
