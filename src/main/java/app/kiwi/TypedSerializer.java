/*
 * Base type serializer that keeps a type id handler for subclasses in descriptor.
 */
package app.kiwi;

public abstract class TypedSerializer extends TypeSerializer
{
    protected final TypeIdHandler descriptor;

    protected TypedSerializer(TypeIdHandler d, Property property)
    {
        descriptor = d;
    }
}
