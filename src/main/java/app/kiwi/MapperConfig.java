/*
 * Keeps mapper settings as an int bit set, with one bit per MapperFeature, and answers queries
 * from it: whether annotations are used, whether access modifiers may be overridden, and which
 * setters, creators and fields are auto-detected. enable and disable change bits on this instance,
 * so every later query on it sees the change. withAttributes and the protected constructor make
 * copies that carry over the checker and strictMode. Handler lookups ask the base introspector for
 * a basic type first, and otherwise build a ClassInfo from collected properties.
 */
package app.kiwi;

import java.util.HashMap;

import org.codehaus.jackson.annotate.JsonAutoDetect;

public class MapperConfig extends SerializerConfig.Base<MapperConfig.MapperFeature, MapperConfig> {

    protected final StringValueFactory visibilityChecker;
    protected boolean strictMode;

    public MapperConfig(ValueDeserializer deserializer, AnnotationIntrospector annotationIntrospector, VisibilityChecker<?> defaultVisibility, ContextAttributes attributes, SubtypeResolver subtypeResolver, ClassIntrospector classIntrospector) {
        super(deserializer, annotationIntrospector, defaultVisibility, null, null, classIntrospector, SerializerConfig.Base.featuresOf(MapperConfig.MapperFeature.class));
        this.visibilityChecker = StringValueFactory.INSTANCE;
    }


    @Override
    public AnnotationIntrospector getAnnotationIntrospector() {
        // With USE_ANNOTATIONS off, a no-op introspector is returned, so callers ignore
        // annotations without checking the flag.
        if (isEnabled(MapperConfig.MapperFeature.USE_ANNOTATIONS)) {
            return this.base.annotationIntrospector;
        } else {
            return NoOpAnnotationIntrospector.INSTANCE;
        }
    }


    @SuppressWarnings("unchecked")
    @Override
    public <T extends TypedValueHolder> T instantiate(final BeanProperty property) {
        // Unchecked cast: the caller's T must match what the introspector returns, or a
        // ClassCastException appears at the use site.
        return (T) this.base.introspector.deserialize(this, property, this);
    }

    @Override
    public boolean isAnnotationProcessingEnabled() {
        return isEnabled(MapperConfig.MapperFeature.USE_ANNOTATIONS);
    }

    @Override
    public boolean canOverrideAccessModifiers() {
        return isEnabled(MapperConfig.MapperFeature.CAN_OVERRIDE_ACCESS_MODIFIERS);
    }

    @Override
    public boolean isStrictMode() {
        return strictMode;
    }

    @Override
    public VisibilityChecker<?> getDefaultVisibilityChecker() {
        VisibilityChecker<?> result = this.base.defaultVisibilityChecker;
        // Each disabled auto-detect feature narrows the matching visibility to NONE, starting from
        // the base checker; getters are untouched. The casts require a VisibilityChecker.Base.
        if (!isEnabled(MapperConfig.MapperFeature.AUTO_DETECT_SETTERS)) {
            JsonAutoDetect.Visibility v = JsonAutoDetect.Visibility.NONE;
            result = ((VisibilityChecker.Base<?>) result).withSetterVisibility(v);
        }
        if (!isEnabled(MapperConfig.MapperFeature.AUTO_DETECT_CREATORS)) {
            JsonAutoDetect.Visibility v = JsonAutoDetect.Visibility.NONE;
            result = ((VisibilityChecker.Base<?>) result).withCreatorVisibility(v);
        }
        if (!isEnabled(MapperConfig.MapperFeature.AUTO_DETECT_FIELDS)) {
            JsonAutoDetect.Visibility v = JsonAutoDetect.Visibility.NONE;
            result = ((VisibilityChecker.Base<?>) result).withFieldVisibility(v);
        }
        return result;
    }

    public MapperConfig withAttributes(ContextAttributes attributes) {
        // Returns a new config with the same mix-ins and the given attributes, leaving this one
        // unchanged.
        return new MapperConfig(this, this.mixInAnnotations, attributes);
    }

    public KeyDeserializer<Object> serializerInstance(AnnotatedParameter property,
                                                      Class<? extends KeyDeserializer<?>> deserClass) {
        return AccessUtil.keyDeserializerInstance(deserClass, canOverrideAccessModifiers());
    }


    public void disable(final SerializerConfig.FeatureFlag feature) {
        // Any flag that is not a MapperFeature throws ClassCastException here.
        MapperConfig.MapperFeature mapperFeature = (MapperConfig.MapperFeature) feature;
        // Clears only this feature's bit in place: flags 0b111 with AUTO_DETECT_SETTERS (ordinal
        // 1, mask 0b10) become 0b101.
        this.flags = flags & ~mapperFeature.getMask();
    }

    public boolean isEnabled(final MapperConfig.MapperFeature feature) {
        // Reads the live bit, not the enum's default.
        return (flags & feature.getMask()) != 0;
    }


    @SuppressWarnings("unchecked")
    public <T extends TypedValueHolder> T findCachedHandler(BeanProperty property) {
        final BasicIntrospector introspector = (BasicIntrospector) this.base.introspector;
        ClassInfo handler = introspector.basicTypeFor(property);
        // The built ClassInfo is not stored, so each call without a basic type builds a fresh one.
        if (handler == null) {
            handler = ClassInfo.construct(introspector.collectProperties(this, property, this, false));
        }
        return (T) handler;
    }

    public void enable(final SerializerConfig.FeatureFlag feature) {
        MapperConfig.MapperFeature mapperFeature = (MapperConfig.MapperFeature) feature;
        this.flags = flags | mapperFeature.getMask();
    }

    @SuppressWarnings("unchecked")
    public <T extends TypedValueHolder> T findHandler(final BeanProperty property) {
        final BasicIntrospector introspector = (BasicIntrospector) this.base.introspector;
        ClassInfo handler = introspector.basicTypeFor(property);
        if (handler == null) {
            handler = ClassInfo.construct(introspector.collectProperties(this, property, this, false));
        }
        return (T) handler;
    }

    private MapperConfig(final MapperConfig source, final HashMap<ClassKey, Class<?>> mixIns, final ContextAttributes attributes) {
        // Super receives source.attributes, which the given attributes then replace.
        super(source, source.base, source.attributes);
        visibilityChecker = source.visibilityChecker;
        this.strictMode = source.strictMode;

        this.mixInAnnotations = mixIns;
        this.attributes = attributes;
    }

    protected MapperConfig(final MapperConfig source, final SerializerConfig.Settings settings) {
        super(source, settings, source.attributes);
        this.visibilityChecker = source.visibilityChecker;
        this.strictMode = source.strictMode;
    }

    /**
     * Bit positions follow declaration order, so inserting or reordering constants moves bits; the
     * 17 constants use bits 0 to 16.
     */
    public enum MapperFeature implements SerializerConfig.FeatureFlag {

        USE_ANNOTATIONS(true),

        AUTO_DETECT_SETTERS(true),

        AUTO_DETECT_CREATORS(true),

        AUTO_DETECT_FIELDS(true),

        USE_GETTERS_AS_SETTERS(true),

        CAN_OVERRIDE_ACCESS_MODIFIERS(true),

        USE_BIG_DECIMAL_FOR_FLOATS(false),

        USE_BIG_INTEGER_FOR_INTS(false),

        USE_JAVA_ARRAY_FOR_JSON_ARRAY(false),

        READ_ENUMS_USING_TO_STRING(false),

        FAIL_ON_UNKNOWN_PROPERTIES(true),

        FAIL_ON_NULL_FOR_PRIMITIVES(false),

        FAIL_ON_NUMBERS_FOR_ENUMS(false),

        WRAP_EXCEPTIONS(true),

        ACCEPT_SINGLE_VALUE_AS_ARRAY(false),

        UNWRAP_ROOT_VALUE(false),

        ACCEPT_EMPTY_STRING_AS_NULL_OBJECT(false);

        /**
         * Default state only; the live state is the bit in MapperConfig's flags.
         */
        final boolean
            enabledByDefault;

        MapperFeature(final boolean defaultState) {
            this.enabledByDefault = defaultState;
        }

        @Override
        public boolean isEnabled() {
            return enabledByDefault;
        }

        // Each feature owns one bit of the flags mask, chosen by its ordinal.
        @Override
        public int getMask() {
            return (1 << ordinal());
        }
    }


}
