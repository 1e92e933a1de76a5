/*
 * Describes a map type as a raw class plus key and value types, with optional value and type
 * handlers. Every with and refine method returns a new SpecializedMapType built from this one's
 * fields with one part swapped, or this itself when the requested class already matches. Callers
 * must use the returned value.
 */
package app.kiwi;

/**
 * Specialized {@link MapTypeBase} implementation.
 */
public final class SpecializedMapType extends MapTypeBase {
    private SpecializedMapType(Class<?> rawClass, BeanProperty keyT, BeanProperty valueT,
            Object valueHandler, Object typeHandler) {
        super(rawClass, keyT, valueT, valueHandler, typeHandler);
    }

    /**
     * Public entry point; starts with both handlers null.
     */
    public static SpecializedMapType construct(Class<?> rawClass,
            BeanProperty keyType, BeanProperty valueType) {
        return new SpecializedMapType(rawClass, keyType, valueType, null, null);
    }

    @Override
    public MapTypeBase withTypeHandler(Object h) {
        return new SpecializedMapType(_class, _keyType, _valueType,
                _valueHandler, h);
    }

    /**
     * The content type handler goes onto the value type, not onto the map itself; see
     * withContentTypeHandlerTyped.
     */
    @Override
    public MapTypeBase withContentTypeHandler(Object h) {
        return withContentTypeHandlerTyped(h);
    }

    @Override
    public MapTypeBase withValueHandler(Object h) {
        return new SpecializedMapType(_class, _keyType, _valueType, h,
                _typeHandler);
    }

    @Override
    public BeanProperty withKeyClass(Class<?> keyClass) {
        // Identity comparison: returns this only for the exact same Class, not for a subclass.
        if (keyClass == _keyType._class) {
            return this;
        }

        return new SpecializedMapType(this._class,
                _keyType.withClass(keyClass), _valueType, _valueHandler,
                _typeHandler);
    }

    /**
     * Unlike withKeyClass, this calls checkAssignable and then refineClass on the key type instead
     * of swapping its class directly.
     */
    public BeanProperty refineKeyClass(Class<?> preciseKeyClass) {
        if (preciseKeyClass == _keyType._class) {
            return this;
        }

        Class<?> cls = this._class;

        BeanProperty keyType = _keyType;
        if (preciseKeyClass != _keyType._class) {
            _keyType.checkAssignable(_keyType._class);
            keyType = _keyType.refineClass(preciseKeyClass);
        }
        return new SpecializedMapType(cls, keyType, _valueType, _valueHandler,
                _typeHandler);
    }

    @Override
    public BeanProperty withContentClass(Class<?> contentClass) {
        if (contentClass == _valueType._class) {
            return this;
        }

        return new SpecializedMapType(this._class, _keyType,
                _valueType.withClass(contentClass), _valueHandler,
                _typeHandler);
    }

    @Override
    public BeanProperty refineContentClass(Class<?> preciseContentClass) {
        if (preciseContentClass == _valueType._class) {
            return this;
        }

        Class<?> cls = this._class;
        BeanProperty keyType = _keyType;

        BeanProperty valueType = _valueType;

        if (preciseContentClass != _valueType._class) {
            _valueType.checkAssignable(_valueType._class);
            valueType = _valueType.refineClass(preciseContentClass);
        }
        return new SpecializedMapType(cls, keyType, valueType, _valueHandler,
                _typeHandler);
    }
    
    /**
     * Same result as withValueHandler; each Override method gives what its plain form gives, but
     * typed as BeanProperty.
     */
    @Override
    public BeanProperty withValueHandlerOverride(Object h) {
        return new SpecializedMapType(_class, _keyType, _valueType, h,
                _typeHandler);
    }

    @Override
    public BeanProperty withContentTypeHandlerOverride(Object h) {
        return withContentTypeHandlerTyped(h);
    }

    @Override
    public BeanProperty withTypeHandlerOverride(Object h) {
        return new SpecializedMapType(_class, _keyType, _valueType, _valueHandler,
                h);
    }

    @Override
    public String toString() {
        // Output is "[map type; class ", the class name written by TypeNames.Appender with ", "
        // passed along, then the key type, " -> ", the value type and "]".
        StringBuilder sb = new StringBuilder(80);
        sb.append("[map type; class ");
        TypeNames.Appender.appendClassName(_class, sb, ", ");
        sb.append(_keyType).append(" -> ").append(_valueType).append("]");
        return sb.toString();
    }

    /**
     * Public, typed variant shared by both content-handler methods, so they behave the same.
     */
    public SpecializedMapType withContentTypeHandlerTyped(Object h) {
        return new SpecializedMapType(_class, _keyType,
                _valueType.withTypeHandlerOverride(h), _valueHandler, _typeHandler);
    }

    /**
     * Keeps the key, the value and both handlers, replacing only the raw class.
     */
    @Override
    protected BeanProperty refineClass(Class<?> rawClass) {
        return new SpecializedMapType(rawClass, _keyType, _valueType,
                _valueHandler, _typeHandler);
    }
}
