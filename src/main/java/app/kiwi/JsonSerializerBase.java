/*
 * Abstract node that writes itself to a JSON generator, with subclasses supplying serialize.
 */
package app.kiwi;

import java.io.IOException;

public abstract class JsonSerializerBase extends Node implements JsonSerializable
{
    protected JsonSerializerBase() { }

    @Override
    public abstract void serialize(JsonGenerator jgen, SerializerProvider provider)
        throws IOException, JsonProcessingException;
}
