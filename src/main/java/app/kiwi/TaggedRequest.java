/*
 * Adds a final payload object to the parent property type. It passes the other four arguments
 * unchanged to the parent constructor.
 */
package app.kiwi;

public class TaggedRequest extends Property.PropertyImpl
{
    protected final Object payload;
    
    public TaggedRequest(String name, BeanProperty managedProp,
                             Marker marker,
                             AccessibleMember m,
                             Object payload)
    {
        super(name, managedProp, marker, m);
        this.payload = payload;
    }
}
