/*
 * Base for annotated members. It holds their AnnotationMap, and makeAccessible passes the
 * subclass's reflective Member to AccessUtil.
 */
package app.kiwi;

import java.lang.reflect.Member;

public abstract class AccessibleMember extends AnnotatedParameter
{
    protected final AnnotationMap annotations;

    protected AccessibleMember(final AnnotationMap annotations)
    {
        this.annotations = annotations;
    }

    public abstract Member getMember();

    public final void makeAccessible()
    {
        AccessUtil.makeAccessible(getMember());
    }
}
