/*
 * Holds the property writers, filtered writers, any-getter and filter id gathered for one
 * described class, and combines them into a BeanSerializer for that class's bean type when build
 * is called.
 */
package app.kiwi;

import java.util.List;

/**
 * Collects the parts needed to construct a {@link BeanSerializer}.
 */

public class BeanSerializerBuilder

{
    private static final BeanPropertyWriter[] NO_PROPERTIES = new BeanPropertyWriter[0];

    protected final ClassInfo _beanDesc;

    protected List<BeanPropertyWriter> _properties;

    protected BeanPropertyWriter[] _filteredProperties;

    protected AnyGetterWriter _anyGetter;

    protected Object _filterId;

    public BeanSerializerBuilder(ClassInfo beanInfo)
    {
        _beanDesc = beanInfo;
    }

    public JsonSerializer<?> build()
    {
        BeanPropertyWriter[] props;

        // An empty or unset property list still yields a serializer when an any-getter exists,
        // using the shared zero-length array. With neither, build returns null, so callers must
        // handle that case.
        if (_properties == null || _properties.isEmpty()) {
            if (_anyGetter == null) { // no properties and no "any getter": nothing to build
                return null;
            }
            props = NO_PROPERTIES;
        } else {
            // The list is copied into a new array sized to it, so later edits to the list do not
            // reach the built serializer.
            props = _properties.toArray(new BeanPropertyWriter[_properties.size()]);
        }

        BeanSerializer ser = new BeanSerializer(
        		_beanDesc.beanType,
                props,
                _filteredProperties,
                _anyGetter,
                _filterId);
        return ser;
    }
}
