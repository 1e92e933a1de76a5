/*
 * Type-id handler that places the type id in an external property. It reuses the wrapper-array
 * base for id lookup and resolution, but reports EXTERNAL_PROPERTY inclusion and the property name
 * fixed at construction.
 */
package app.kiwi;

import org.codehaus.jackson.annotate.JsonTypeInfo;

public class ExternalPropertyTypeSerializer extends WrapperArrayTypeDeserializer {

    protected final String propertyName;

    public ExternalPropertyTypeSerializer(final BeanProperty property, final TypeIdHandler idLookup,
                                          final Property idResolver, final Class<?> defaultImpl,
                                          final String propertyName) {
        super(property, idLookup, idResolver, defaultImpl);
        this.propertyName = propertyName;

    }

    @Override
    public JsonTypeInfo.As getTypeInclusion() {
        return JsonTypeInfo.As.EXTERNAL_PROPERTY;
    }

    @Override
    public String getPropertyName() {
        return propertyName;
    }
}
