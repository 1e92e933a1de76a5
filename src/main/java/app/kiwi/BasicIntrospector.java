/*
 * Describes types and collects the serializable properties of bean-style classes. deserialize
 * wraps any type in a new ClassInfo, and basicTypeFor hands back prebuilt descriptions for String,
 * boolean, int and long. collectProperties scans fields, then instance methods with zero, one or
 * two parameters, then named constructor and factory parameters, grouping every accessor by
 * implicit name in a PropertyCollector. It then prunes properties without a visible accessor,
 * applies explicit renames and any naming strategy, merging properties whose names collide.
 * Finally it reorders them by explicit order, creator parameters and optional alphabetic sorting.
 */
package app.kiwi;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds descriptions of simple JDK types and collects the properties of a type
 * from its fields, accessor methods and creators.
 */
public class BasicIntrospector extends ValueDeserializer
{
    protected final static ClassInfo stringType;
    protected final static ClassInfo booleanType;
    protected final static ClassInfo intType;
    protected final static ClassInfo longType;

    /**
     * These four descriptions are built once, with null config and null introspector arguments,
     * and are shared by every caller of basicTypeFor.
     */
    static
    {
        AnnotatedClass ac = AnnotatedClass.constructSimple(String.class, null, null);
        stringType = ClassInfo.construct(null, TypeFactory.constructType(String.class), ac);
        ac = AnnotatedClass.constructSimple(Boolean.TYPE, null, null);
        booleanType = ClassInfo.construct(null, TypeFactory.constructType(Boolean.TYPE), ac);

        ac = AnnotatedClass.constructSimple(Integer.TYPE, null, null);
        intType = ClassInfo.construct(null, TypeFactory.constructType(Integer.TYPE), ac);
        ac = AnnotatedClass.constructSimple(Long.TYPE, null, null);
        longType = ClassInfo.construct(null, TypeFactory.constructType(Long.TYPE), ac);
    }

    /**
     * Annotations are read only when the config enables them; otherwise the class is built with a
     * null introspector. Nothing is cached, so each call builds a new ClassInfo.
     */
    @Override
    public TypedValueHolder deserialize(final SerializerConfig config, final JavaType type, final ValueDeserializer.Hints hints)
    {
        boolean useAnnotations = config.useAnnotations();
        final AnnotationIntrospector ai = config.getAnnotationIntrospector();
        final ClassInfo classInfo = ClassInfo.construct(config, type, AnnotatedClass
                .construct(type.rawClass, (useAnnotations ? ai : null), hints));
        return classInfo;
    }

    /**
     * Classes are compared by identity on the raw class. Boxed Boolean, Integer and Long therefore
     * fall through to null like every other unlisted type.
     */
    protected ClassInfo basicTypeFor(JavaType type)
    {
        Class<?> cls = type.rawClass;
        if (cls == String.class) {
            return stringType;
        }
        if (cls == Boolean.TYPE) {
            return booleanType;
        }
        if (cls == Integer.TYPE) {
            return intType;
        }
        if (cls == Long.TYPE) {
            return longType;
        }
        return null;
    }

    /**
     * forSerialization decides three things: which explicit-name lookup is used, which accessor
     * the naming step prefers, and whether required names are recorded. Required names are
     * recorded only when it is false.
     */
    @SuppressWarnings("unchecked")
    public PropertyCollector collectProperties(SerializerConfig<?> config, JavaType type, ValueDeserializer.Hints hints, boolean forSerialization)
    {
        boolean useAnnotations = config.useAnnotations();
        final AnnotationIntrospector ai = config.getAnnotationIntrospector();
        AnnotatedClass ac = AnnotatedClass
                .construct(type.rawClass, (useAnnotations ? ai : null), hints);
        // The accessor filter limits member methods to non-static ones with at most two
        // parameters. The method loop below depends on that bound.
        ac.setFilter(accessorFilter);
        ac.setIncludeAll(true);
        ac.setFilter(accessorFilter);

        LinkedHashMap<String,AnnotatedField> foundFields = new LinkedHashMap<String,AnnotatedField>();
        // Fields go into an insertion-ordered map and are copied into ac.fields, so their scan
        // order is kept. An immutable empty list stands in when none are found.
        ac.collectFields(foundFields, ac.beanClass);
        if (foundFields.isEmpty())
        {
            ac.fields = Collections.<AnnotatedField>emptyList();
        }
        else
        {
            ArrayList<AnnotatedField> fields = new ArrayList<AnnotatedField>(foundFields.size());
            ac.fields = fields;
            fields.addAll(foundFields.values());
        }

        PropertyCollector pc = new PropertyCollector(config, forSerialization, type, ac);
        // Any properties already in the collector are discarded, so the scans below start from an
        // empty map.
        pc.properties.clear();
        // Basic field scan done, now add in as-is field auto-detects
        final AnnotationIntrospector intro = pc.introspector;
        Iterable<AnnotatedField> fields = pc.classDef.fields;
        if (fields == null) {
            fields = Collections.emptyList();
        }
        for (AnnotatedField field : fields)
        {
            String rawName = field.getName();
            // explicit name, looked up for the current direction
            String rename;
            // The explicit name is looked up for the current direction. An empty string means
            // "same as the field", so it becomes the raw field name.
            if (intro == null)
            {
                rename = null;
            }
            else if (pc.forSerialization)
            {
                rename = intro.findNameForSerialization(field);
            }
            else
            {
                rename = intro.findNameForDeserialization(field);
            }
            if ("".equals(rename))
            { // empty String meaning "use default name", here just means "same as field name"
                rename = rawName;
            }
            // A field with an explicit name is always visible. Otherwise the configured minimum
            // field visibility level decides.
            boolean visible = (rename != null);
            if (!visible)
            {
                visible = ((VisibilityChecker.Std) pc.visibility).fieldMinLevel.isVisible(field.field);
            }
            boolean ignored = (intro != null) && intro.hasIgnoreMarker(field);

            // Each new Entry takes the property's existing chain as its second argument, so every
            // member sharing an implicit name accumulates into one linked chain.
            BeanPropertyBuilder property = pc.getOrCreateProperty(rawName);
            property.fields = new BeanPropertyBuilder.Entry<AnnotatedField>(field, property.fields, rename, visible, ignored);
        }

        // And then methods: getters, setters and two-argument methods
        AnnotationIntrospector intro1 = pc.introspector;
        // The parameter count picks the role: zero is a getter candidate, one a setter candidate,
        // two an any-setter candidate.
        for (AnnotatedMethod setter : pc.classDef.memberMethods)
        {
            int argCount = setter.getParameterCount();
            if (argCount == 0)
            { // getter?
                if (intro1 != null)
                {
                    // A no-argument method with an any-getter annotation goes to anyGetters. One
                    // with an any-setter annotation goes to pc.ignored. Neither becomes a regular
                    // property.
                    if (intro1.hasAnyGetterAnnotation(setter))
                    {
                        if (pc.anyGetters == null)
                        {
                            pc.anyGetters = new LinkedList<AnnotatedMethod>();
                        }
                        pc.anyGetters.add(setter);
                        continue;
                    }
                    if (intro1.hasAnySetterAnnotation(setter))
                    {
                        if (pc.ignored == null)
                        {
                            pc.ignored = new LinkedList<AnnotatedMethod>();
                        }
                        pc.ignored.add(setter);
                        continue;
                    }
                }
                String explName = intro1 == null ? null : intro1.findGetterName(setter);
                String implName;
                boolean visible;
                // If not explicitly named, is it visible?
                if (explName == null)
                {
                    // No, not (explicitly) named; how about implicit?
                    implName = MemberNames.findGetterName(setter, setter.getName());
                    if (implName == null)
                    { // nope, no implicit name
                        implName = MemberNames.findIsGetterName(setter, setter.getName());
                        if (implName == null)
                        { // not even that -- can't be a getter
                            continue;
                        }
                        visible = ((VisibilityChecker.Std) pc.visibility).isGetterMinLevel.isVisible(setter.method);
                    }
                    else
                    {
                        visible = ((VisibilityChecker.Std) pc.visibility).getterMinLevel.isVisible(setter.method);
                    }
                }
                else
                { // explicit name is fully trusted to be visible
                    String methodName = setter.getName();
                    // But now, need implicit name so we can look under the hood:
                    implName = MemberNames.findIsGetterName(setter, methodName);
                    if (implName == null)
                    { // no implicit 'is' prefix; try the plain getter form
                        implName = MemberNames.findGetterName(setter, methodName);
                    }
                    // fall back to the method name
                    if (implName == null)
                    {
                        implName = setter.getName();
                    }
                    // An empty explicit name means "use the implicit one", so both names end up
                    // equal.
                    if (explName.length() == 0)
                    {
                        explName = implName;
                    }
                    visible = true;
                }
                // And maybe we are explicitly ignoring it?
                boolean ignored = (intro1 == null) ? false : intro1.hasIgnoreMarker(setter);

                // Getters are grouped under the implicit name while the explicit name rides along
                // in the entry. A getter whose explicit name differs is moved to that name later,
                // in the rename pass.
                BeanPropertyBuilder property = pc.getOrCreateProperty(implName);
                property.getters = new BeanPropertyBuilder.Entry<>(setter, property.getters, explName, visible, ignored);
                continue;
            }

            if (argCount == 1)
            { // setter
                // Setters follow the same pattern with one naming form. An unnamed one-argument
                // method that does not match it is no setter and is skipped. Explicitly named
                // setters fall back to the method name as the key and are always visible.
                String explName = intro1 == null ? null : intro1.findSetterName(setter);
                String implName;
                boolean visible;
                if (explName == null)
                {
                    // No, not (explicitly) named; how about implicit?
                    implName = MemberNames.findSetterName(setter);
                    if (implName == null)
                    { // not a setter
                        continue;
                    }
                    visible = ((VisibilityChecker.Std) pc.visibility).setterMinLevel.isVisible(setter.method);
                }
                else
                { // explicit name is trusted
                    // But now, need implicit name so we can look under the hood:
                    implName = MemberNames.findSetterName(setter);
                    if (implName == null)
                    { // fall back to the method name
                        implName = setter.getName();
                    }
                    if (explName.length() == 0)
                    {
                        explName = implName;
                    }
                    visible = true;
                }
                boolean ignored = (intro1 == null) ? false : intro1.hasIgnoreMarker(setter);

                BeanPropertyBuilder property = pc.getOrCreateProperty(implName);
                property.setters = new BeanPropertyBuilder.Entry<>(setter, property.setters, explName, visible, ignored);
                continue;
            }
            // Two-argument methods count only when they carry an any-setter annotation. The filter
            // keeps anything longer out of this loop.
            if (argCount == 2)
            {
                if ((intro1 != null) && intro1.hasAnySetterAnnotation(setter))
                {
                    if (pc.anySetters == null)
                    {
                        pc.anySetters = new LinkedList<AnnotatedMethod>();
                    }
                    pc.anySetters.add(setter);
                }
            }
        }

        // Then constructors: ones with names can be treated as implicit creators
        if (intro != null)
        {
            // Once any constructor or factory method exists, creatorProperties is created, even if
            // no parameter gets a name. That alone makes the ordering step at the end run. Unnamed
            // parameters are skipped.
            for (AnnotatedTypeDef ctor : pc.classDef.getConstructors())
            {
                if (pc.creatorProperties == null)
                {
                    pc.creatorProperties = new LinkedList<BeanPropertyBuilder>();
                }
                int i = 0, len = ctor.getParameterCount();
                for (; i < len; ++i)
                {
                    AnnotatedParameter param = ctor.getParameter(i);
                    String name = intro.findParameterName(param);
                    if (name == null)
                    {
                        continue;
                    }
                    // A property named by several creators is appended once per parameter. Later,
                    // the LinkedHashMap in the ordering step keeps only its first position.
                    BeanPropertyBuilder prop = pc.getOrCreateProperty(name);
                    prop.ctorParams =
                            new BeanPropertyBuilder.Entry<AnnotatedParameter>(param, prop.ctorParams, name, true, false);
                    pc.creatorProperties.add(prop);
                }
            }
            // See if we can find static creator methods
            for (AnnotatedMethod factory : pc.classDef.getFactoryMethods())
            {
                if (pc.creatorProperties == null)
                {
                    pc.creatorProperties = new LinkedList<BeanPropertyBuilder>();
                }
                int i = 0;
                final int len = factory.getParameterCount();
                for (; i < len; ++i)
                {
                    AnnotatedParameter param = factory.getParameter(i);
                    String name = intro.findParameterName(param);
                    if (name == null)
                    {
                        continue;
                    }
                    BeanPropertyBuilder prop = pc.getOrCreateProperty(name);
                    prop.ctorParams =
                            new BeanPropertyBuilder.Entry<AnnotatedParameter>(param, prop.ctorParams, name, true, false);
                    pc.creatorProperties.add(prop);
                }
            }
        }

        if (intro != null)
        {
            // Creator bindings are looked up on every field and every one-argument method and
            // handed to the collector, which decides what to do with a null binding.
            Iterable<AnnotatedField> boundFields = pc.classDef.fields;
            for (AnnotatedField field : (boundFields == null) ? Collections.<AnnotatedField>emptyList() : boundFields)
            {
                pc.addCreatorBinding(intro.findCreatorBinding(field), field);
            }
            for (AnnotatedMethod setter : pc.classDef.memberMethods)
            {
                if (setter.getParameterCount() != 1)
                { // skip non-mutators
                    continue;
                }
                pc.addCreatorBinding(intro.findCreatorBinding(setter), setter);
            }
        }

        // Pruning pass: a property without any visible accessor is removed. Every surviving
        // property then gets resolveAccessors.
        Iterator<Map.Entry<String, BeanPropertyBuilder>> it = pc.properties.entrySet().iterator();
        while (it.hasNext())
        {
            Map.Entry<String, BeanPropertyBuilder> entry = it.next();
            BeanPropertyBuilder prop = entry.getValue();
            // First: if no accessor(s), prune
            if (!prop.hasVisibleAccessor())
            {
                it.remove();
                continue;
            }
            // A required property records its name, for deserialization only, in requiredNames
            // and, when explicitly required, in explicitRequiredNames. It is then removed if not
            // includable; otherwise only its non-visible accessors are stripped.
            if (prop.isRequired())
            {
                String key = prop.name;
                if (!pc.forSerialization)
                {
                    pc.requiredNames = (pc.requiredNames == null) ? new HashSet<String>() : pc.requiredNames;
                    pc.requiredNames.add(key);
                    if (prop.isExplicitlyRequired())
                    {
                        pc.explicitRequiredNames = (pc.explicitRequiredNames == null) ? new HashSet<String>() : pc.explicitRequiredNames;
                        pc.explicitRequiredNames.add(key);
                    }
                }
                if (!prop.isIncludable())
                {
                    it.remove();
                    continue;
                }
                prop.removeNonVisible();
            }
            prop.resolveAccessors();
        }
        // Next: apply explicit renames
        it = pc.properties.entrySet().iterator();
        LinkedList<BeanPropertyBuilder> renamed = null;
        while (it.hasNext())
        {
            Map.Entry<String, BeanPropertyBuilder> entry = it.next();
            BeanPropertyBuilder prop = entry.getValue();
            String explName = prop.getExplicitRename();
            if (explName != null)
            { // renaming...
                it.remove();
                if (renamed == null)
                {
                    renamed = new LinkedList<BeanPropertyBuilder>();
                }
                prop = new BeanPropertyBuilder(prop, explName);
                renamed.add(prop);
            }
        }
        // were there any renamed?
        if (renamed != null)
        { // yes...
            // A renamed property whose new name already exists is merged into the existing one. A
            // field renamed to y beside an existing property y leaves a single y entry holding
            // both sets of accessors.
            for (BeanPropertyBuilder prop : renamed)
            {
                String key = prop.name;
                BeanPropertyBuilder old = pc.properties.get(key);
                if (old == null)
                {
                    pc.properties.put(key, prop);
                }
                else
                { // add merging
                    old.merge(prop);
                }
            }
        }
        // And then let's also check namings...
        NamingStrategy naming = pc.config.base.namingStrategy;
        // The naming strategy first fixes which accessor the property uses. For serialization that
        // is the getter, else the field. For deserialization it is the setter, then a creator
        // parameter, then the field, then the getter. The translated name comes from the
        // property's current name, and a property with none of these accessors keeps its name.
        if (naming != null)
        { // need to make a copy since it's a live view
            BeanPropertyBuilder[] props = pc.properties.values().toArray(new BeanPropertyBuilder[pc.properties.size()]);
            pc.properties.clear();
            for (BeanPropertyBuilder prop : props)
            {
                String explicitName = prop.name;
                String implName = explicitName;
                if (pc.forSerialization)
                {
                    if (prop.hasGetter())
                    {
                        prop.useGetter();
                        implName = ((NamingStrategy.Translator) naming).translate(explicitName);
                    }
                    else if (prop.hasField())
                    {
                        prop.useField();
                        implName = ((NamingStrategy.Translator) naming).translate(explicitName);
                    }
                }
                else
                { // for deserialization, need to prefer setters
                    if (prop.setters != null)
                    {
                        prop.useSetter();
                        implName = ((NamingStrategy.Translator) naming).translate(explicitName);
                    }
                    else if (prop.ctorParams != null)
                    {
                        prop.useCreatorParam();
                        implName = ((NamingStrategy.Translator) naming).translate(explicitName);
                    }
                    else if (prop.hasField())
                    {
                        prop.useField();
                        implName = ((NamingStrategy.Translator) naming).translate(explicitName);
                    }
                    else if (prop.hasGetter())
                    {
                        prop.useGetter();
                        implName = ((NamingStrategy.Translator) naming).translate(explicitName);
                    }
                }
                // A changed name produces a new builder. Two properties that translate to the same
                // string are merged into one, just like explicit renames.
                if (!implName.equals(prop.name))
                {
                    prop = new BeanPropertyBuilder(prop, implName);
                }
                BeanPropertyBuilder old = pc.properties.get(implName);
                if (old == null)
                {
                    pc.properties.put(implName, prop);
                }
                else
                {
                    old.merge(prop);
                }
            }
        }
        {
            // Trimming and then finalizing run only after all renames and merges, so each property
            // is processed with its final accessor set.
            for (BeanPropertyBuilder prop : pc.properties.values())
            {
                prop.trimAccessors();
            }
        }
        // finally, order of accessors is also important

        for (BeanPropertyBuilder prop : pc.properties.values())
        {
            // Finalization is told the direction, since serialization and deserialization need
            // different accessors.
            prop.finalizeAccessors(pc.forSerialization);
        }

        // and if we must order things, apply that now
        final SerializerConfig config1 = pc.config;
        final AnnotationIntrospector pair = config1.getAnnotationIntrospector();
        final String[] propertyOrder;

        // A class-level alphabetic setting overrides the config default. A null result means
        // unset, and then isDefaultSortAlphabetical decides.
        Boolean alpha = pair.findSortAlphabetically(pc.classDef);
        boolean sort = (alpha == null) ? config1.isDefaultSortAlphabetical() : alpha;
        propertyOrder = pair.findPropertyOrder(pc.classDef);

        // Reordering is skipped only when sorting is off, no creator was seen and there is no
        // explicit order. In that case the scan's insertion order stands.
        if (sort || (pc.creatorProperties != null) || (propertyOrder != null))
        {
            final int size = pc.properties.size();
            Map<String, BeanPropertyBuilder> all;
            // Need to (re)sort alphabetically?
            if (sort)
            {
                // A TreeMap orders by name. Otherwise a LinkedHashMap keeps the current order; its
                // capacity is twice the property count.
                all = new TreeMap<String, BeanPropertyBuilder>();
            }
            else
            {
                all = new LinkedHashMap<String, BeanPropertyBuilder>(size + size);
            }
            for (BeanPropertyBuilder prop : pc.properties.values())
            {
                all.put(prop.name, prop);
            }
            // Ok: primarily by explicit order
            Map<String, BeanPropertyBuilder> ordered = new LinkedHashMap<String, BeanPropertyBuilder>(size + size);
            if (propertyOrder != null)
            { // Ok: order defined; need to lookup by name (but we do allow aliases)
                // Each explicit order name is matched against final names first, then against
                // implicit names. A match found by implicit name is stored under the final name. A
                // name matching neither is dropped.
                for (String name : propertyOrder)
                {
                    BeanPropertyBuilder w = all.get(name);
                    if (w == null)
                    { // may be an implicit name
                        for (Iterator<BeanPropertyBuilder> it1 = pc.properties.values().iterator(); it1.hasNext(); )
                        {
                            BeanPropertyBuilder prop = it1.next();
                            if (name.equals(prop.implicitName))
                            {
                                name = prop.name;
                                w = prop;
                                break;
                            }
                        }
                    }
                    if (w != null)
                    {
                        ordered.put(name, w);
                    }
                }
            }
            // And secondly by sorting Creator properties before "other" properties (unordered)
            if (pc.creatorProperties != null)
            {
                for (BeanPropertyBuilder prop : pc.creatorProperties)
                {
                    ordered.put(prop.name, prop);
                }
            }
            // And finally actual full set, resorted to "all properties, some explicitly ordered, others Alphabetic or in order
            // in which they were introduced"
            ordered.putAll(all);
            // The collector's own map is cleared and refilled, so its iteration order becomes the
            // computed one.
            pc.properties.clear();
            pc.properties.putAll(ordered);
        }

        return pc;
    }

    /**
     * Shared filter instance. AccessorFilter has no fields, so one instance serves every scan.
     */
    protected final static AccessorPredicate accessorFilter = new AccessorFilter();

    /**
     * Shared instance. Every field of this class is static, so instances differ in nothing.
     */
    public final static BasicIntrospector INSTANCE = new BasicIntrospector();

    /*
    /**********************************************************
    /* Helper classes
    /**********************************************************
     */

    // Accepts non-static methods with at most two parameters
    static class AccessorFilter implements AccessorPredicate
    {
        AccessorFilter()
        {
        }

        /**
         * Static methods are rejected, and every instance method with zero to two parameters is
         * accepted. A varargs method counts its varargs as one array parameter.
         */
        @Override
        public boolean accepts(Method m)
        {
            if (Modifier.isStatic(m.getModifiers()))
            {
                return false;
            }
            Class<?>[] types = m.getParameterTypes();
            if (types.length <= 2)
            {
                return true;
            }
            return false;
        }
    }
}
