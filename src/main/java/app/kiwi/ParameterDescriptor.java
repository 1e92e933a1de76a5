/*
 * Describes one parameter of an owning member by its generic type, annotations and position, and
 * answers member lookups by asking the owner.
 */
package app.kiwi;

import java.lang.annotation.Annotation;
import java.lang.reflect.Member;
import java.lang.reflect.Type;

public final class ParameterDescriptor
        extends AccessibleMember
{
    protected final ParameterOwner owner;

    protected final Type type;

    protected final int index;

    public ParameterDescriptor(ParameterOwner owner,
            Type type, AnnotationMap annotations,
            int index)
    {
        super(annotations);
        this.owner = owner;
        this.type = type;
        this.index = index;
    }

    @Override
    public <A extends Annotation> A getAnnotation(Class<A> acls)
    {
        return annotations.get(acls);
    }

    @Override
    public Type getGenericType() {
        return type;
    }

    @Override
    public Class<?> getRawType()
    {
        // A plain Class is returned as is; other Types, such as parameterized ones, go through
        // TypeFactory to reach their raw class.
        if (type instanceof Class<?>) {
            return (Class<?>) type;
        }
        return TypeFactory.instance.constructType(type).rawClass;
    }

    @Override
    public Member getMember() {
        return owner.getMember();
    }

    @Override
    public String toString() {
        // Only the index and annotations are printed; the type and owner are left out.
        return "[parameter #"+index+", annotations: "+annotations+"]";
    }

    @Override
    public String getPropertyName()
    {
        // Parameters report an empty property name rather than null.
        return "";
    }
}
