package app.kiwi;

import java.io.IOException;

/**
 * Serializer for {@link Class} objects, written as their name.
 */
public final class ClassSerializer
    extends TypedBeanSerializerBase
{
    public ClassSerializer() { super(Class.class, false); }

    @Override
    public void serialize(Object value, JsonGenerator jgen, SerializerProvider provider)
            throws IOException, ParseFailure
    {
        // Uses getName, so a nested class is written as Outer$Inner and int[] as [I.
        jgen.writeString(((Class<?>) value).getName());
    }

}
