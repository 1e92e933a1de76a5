package app.kiwi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class ExternalTypeHandler
{
    private final ExternalProperty[] _properties;
    private final HashMap<String,Integer> _propertyIndex;

    private final String[] _typeIds;
    private final TokenRecorder[] _tokens;

    /**
     * The type id and token buffers passed in are not kept: both are left null here. Only the copy
     * constructor allocates them.
     */
    protected ExternalTypeHandler(ExternalProperty[] props,
            HashMap<String,Integer> propertyIndex,
            String[] typeIds, TokenRecorder[] tokens)
    {
        _properties = props;
        _propertyIndex = propertyIndex;
        _typeIds = null;
        _tokens = null;
    }

    /**
     * Called once the whole object has been read. Entries whose type id and value both arrived
     * were already handled and cleared, so only leftovers reach this loop. An index with neither
     * part is skipped. An index with only one part is an error.
     */
    public Object completeDeserialization(JsonTokenParser p,
            ReadContext ctxt,
            Object bean)
        throws IOException, ProcessingFailure
    {
        for (int i = 0, len = _properties.length; i < len; ++i) {
            if (_typeIds[i] == null) {
                if (_tokens[i] != null) {
                    throw ctxt.mappingError(
                            "Missing external type id property '" + _properties[i].getTypeId()+"'");
                }
                continue;
            }
            if (_tokens[i] == null) {
                // But missing property is always problem
                AnnotatedParameter2 prop = _properties[i].getProperty();
                throw ctxt.mappingError(
                        "Missing property '"+prop.name
                        +"' for external type id '"+_properties[i].getTypeId());
            }
            // Both the type id and the buffered value are present here.
            deserializeExternalProperty(p, ctxt, bean, i);
        }
        return bean;
    }

    /**
     * Main entry point to deserialize an external type property
     */
    protected final void deserializeExternalProperty(JsonTokenParser p, ReadContext ctxt,
                                                     Object bean, int index)
        throws IOException, ProcessingFailure
    {
        // Builds one structure holding the type id first and then the buffered value. The
        // property's deserializer reads that pair back as a single input.
        TokenRecorder tb = new TokenRecorder(p.codec());
        tb.writeStart();
        tb.writeText(_typeIds[index]);
        
        // copy the buffered value after the type id
        JsonTokenParser buffered = _tokens[index].toParser(p);
        // The buffered parser starts before its first token, so it must be advanced before
        // copyStructure can copy anything.
        buffered.advance(); // to get to first token (if any)
        
        tb.copyStructure(buffered);
        tb.writeEnd();
        
        // then read the combined type id and value back as the property's input
        buffered = tb.toParser(p);
        buffered.advance(); // to get to first token
        
        AnnotatedParameter2 prop = _properties[index].getProperty();
        prop.deserializeInto(buffered, ctxt, bean);
    }

    /**
     * Accepts the name only when it is the type id name. A property name that maps to the same
     * index returns false, so the caller handles that value some other way.
     */
    public boolean handlePropertyValue(JsonTokenParser p, ReadContext ctxt,
                                       String propName, Object bean)
        throws IOException, ProcessingFailure
    {
        Integer I = _propertyIndex.get(propName);
        if (I == null) {
            return false;
        }
        final int index = I.intValue();
        if (!_properties[index].matchesTypeId(propName)) {
            return false;
        }
        // Can't delegate yet, as the property name is type name; but if following
        // is property name, then can.
        _typeIds[index] = p.text();

        // Without a bean or buffered value, the type id is kept until the value arrives or until
        // completeDeserialization runs.
        if ((bean != null) && (_tokens[index] != null)) {
            deserializeExternalProperty(p, ctxt, bean, index);
            // clear as we are done
            _typeIds[index] = null;
            _tokens[index] = null;
        }
        return true;
    }

    /**
     * Helper method called in case where we may have property that is
     * Object valued (serialized as having a JSON Object value, so possibly
     * containing polymorphic type information)
     */
    public boolean handlePropertyToken(JsonTokenParser p, ReadContext ctxt,
                                       String propName, Object bean)
            throws IOException, ProcessingFailure
    {
        // Both the property name and its type id name map to the same index, so either one finds
        // the entry.
        Integer I = _propertyIndex.get(propName);
        if (I == null) {
            return false;
        }
        final int index = I.intValue();

        boolean canDeserialize;

        if (_properties[index].matchesTypeId(propName)) {
            _typeIds[index] = p.text();
            // Moves the parser past the type id value, whatever its shape, so the caller resumes
            // at the next property.
            p.skipNested(); // advance on type id
            canDeserialize = (bean != null && _tokens[index] != null);

        } else {
            // Otherwise buffer contents
            TokenRecorder tb = new TokenRecorder(p.codec());
            // Copies the whole value, nested content included, so it can be replayed once the type
            // id is known.
            tb.copyStructure(p);
            _tokens[index] = tb;
            canDeserialize = (bean != null && _typeIds[index] != null);
        }

        if (canDeserialize) {
            deserializeExternalProperty(p, ctxt, bean, index);
            // clear as we are done
            _typeIds[index] = null;
            _tokens[index] = null;
        }
        return true;
    }

    /**
     * Shares the property setup of the given handler and gives this one its own buffers.
     */
    protected ExternalTypeHandler(ExternalTypeHandler src)
    {
        _properties = src._properties;
        _propertyIndex = src._propertyIndex;
        int len = _properties.length;
        // Each copy gets its own per-index buffers, sized to the shared property list, so one
        // parse's state never reaches another handler.
        _typeIds = new String[len];
        _tokens = new TokenRecorder[len];
    }

    public static class Builder {
        private final ArrayList<ExternalProperty> _properties
                = new ArrayList<ExternalProperty>();
        private final HashMap<String,Integer> _propertyIndex;

        public Builder() {

            _propertyIndex = new HashMap<String,Integer>();
        }

        public ExternalTypeHandler build() {
            return new ExternalTypeHandler(
                    _properties.toArray(new ExternalProperty[_properties.size()]),
                    _propertyIndex, null, null);
        }

        public void addExternal(AnnotatedParameter2 property, String typeIdDef)
        {
            // The index is the list size before the add, so it points at the element added next.
            Integer index = _properties.size();
            // Property itself:
            _properties.add(new ExternalProperty(property, typeIdDef));
            // and its type id:
            _propertyIndex.put(property.name, index);
            _propertyIndex.put(typeIdDef, index);
        }
    }

    static final class ExternalProperty
    {
        private final AnnotatedParameter2 _property;
        private final String _typeId;

        public ExternalProperty(AnnotatedParameter2 property, String typePropertyName)
        {
            _property = property;
            _typeId = typePropertyName;
        }

        public String getTypeId() { return _typeId; }

        public boolean matchesTypeId(String typeId) {
            return typeId.equals(_typeId);
        }

        public AnnotatedParameter2 getProperty() { return _property; }
    }
}
