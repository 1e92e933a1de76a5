/*
 * Serializer base whose typed serialize writes the value between a type prefix and a suffix from
 * the given TypeSerializer, and whose toString returns describe().
 */
package app.kiwi;

import java.io.IOException;

public abstract class AbstractTypedSerializer extends JsonSerializerBase
{
    protected AbstractTypedSerializer()
    {
    }

    @Override
    public void serialize(final JsonWriter writer, final SerializerContext context, final TypeSerializer typeSer)
            throws IOException, MappingException
    {
        // Prefix, body and suffix must be written in this order so the type wrapper encloses the
        // value.
        typeSer.writeTypePrefix(this, writer);
        serialize(writer, context);
        typeSer.writeTypeSuffix(this, writer);
    }

    @Override
    public String toString()
    {
        return describe();
    }
}
