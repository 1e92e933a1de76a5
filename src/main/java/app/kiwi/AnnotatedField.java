/*
 * Wraps a reflected field together with a separately collected annotation map. Annotation lookups
 * are answered from that map rather than from the field itself. It also exposes the field's name,
 * its plain and generic types, and its declaring class.
 */
package app.kiwi;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Type;

public final class AnnotatedField
        extends AccessibleMember
{
    protected final Field field;

    public AnnotatedField(final Field field,
                          final AnnotationMap annotations)
    {
        super(annotations);

        this.field = field;
    }

    @Override
    public <A extends Annotation> A getAnnotation(final Class<A> acls)
    {
        // Reads only from the supplied map, so an annotation present on the field but absent from
        // the map is not seen here.
        return this.annotations.get(acls);
    }

    @Override
    public String getName2()
    {
        return this.field.getName();
    }

    @Override
    public Type getGenericType()
    {
        return this.field.getGenericType();
    }

    @Override
    public Class<?> getType()
    {
        return this.field.getType();
    }

    @Override
    public Member getMember()
    {
        return this.field;
    }

    public String getFullName()
    {
        // Joins the declaring class's binary name and the field name with '#', e.g.
        // app.kiwi.AnnotatedField#field.
        return this.getDeclaringClass()
                .getName() + "#" + this.getName2();
    }

    public Class<?> getDeclaringClass()
    {
        return this.field.getDeclaringClass();
    }

    @Override
    public String toString()
    {
        return "[field " + this.getName2() + ", annotations: " + this.annotations + "]";
    }
}
