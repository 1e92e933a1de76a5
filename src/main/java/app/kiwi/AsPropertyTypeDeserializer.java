package app.kiwi;

import java.io.IOException;
import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonTypeInfo;

/**
 * Type deserializer used with JsonTypeInfo.As.PROPERTY inclusion mechanism,
 * where type id is expected to be accessed as named (pseudo) property
 * (which may still be physical property in JSON).
 */
public class AsPropertyTypeDeserializer extends WrapperArrayTypeDeserializer
{
    /**
     * Compared with equals against each field name, so it must not be null.
     */
    protected final String _typePropertyName;

    /*
    /**********************************************************
    /* Life-cycle
    /**********************************************************
     */

    public AsPropertyTypeDeserializer(BaseTypeInfo baseType, TypeIdHandler idHandler,
                                      Property property, Class<?> defaultType, String typePropertyName)
    {
        super(baseType, idHandler, property, defaultType);
        _typePropertyName = typePropertyName;
    }


    /*
    /**********************************************************
    /* Accessors
    /**********************************************************
     */

    @Override
    public JsonTypeInfo.As getTypeInclusion() {
        return JsonTypeInfo.As.PROPERTY;
    }

    @Override
    public String getPropertyName() { return _typePropertyName; }

    /*
    /**********************************************************
    /* Public API
    /**********************************************************
     */

    /**
     * Uses array handling if the current token starts an array, otherwise
     * {@link #deserialize(JsonParser, DeserializationContext)}.
     */
    @Override
    public Object deserializeTypedScalar(JsonParser jp, DeserializationContext ctxt)
            throws IOException, JsonProcessingException
    {
        // An array at the current token goes to the inherited wrapper-array handling instead of
        // property lookup.
        if(jp.getCurrentToken() == JsonToken.START_ARRAY) {
            return deserializeWithType(jp, ctxt);
        }
        return deserialize(jp, ctxt);
    }

    @Override
    public Object deserialize(JsonParser jp, DeserializationContext ctxt)
            throws IOException, JsonProcessingException
    {
        JsonToken t = jp.getCurrentToken();

        // A FIELD_NAME token means the object start was already consumed, so the loop starts right
        // there.
        if (t == JsonToken.START_OBJECT) {
            t = jp.nextToken();
        } else if (t == JsonToken.START_ARRAY) {
            // or just value to coerce?
            return deserializeUntyped(jp, ctxt, null);
        } else if (t != JsonToken.FIELD_NAME) {
            // or just value to coerce?
            return deserializeUntyped(jp, ctxt, null);
        }
        
        /* Ok: let's keep track of tokens; if not matching, we'll
         * just get called again...
         */
        TokenBuffer tb = null;
        // Fields before the type id are copied into tb so the chosen deserializer still receives
        // them.
        while (t == JsonToken.FIELD_NAME) {
                String name = jp.getCurrentName();
            jp.nextToken();
            
            if (_typePropertyName.equals(name)) {
                // Type id is available; so let's just deserialize instance:
                String typeId = jp.getText();
                ValueDeserializer<Object> deser = findDeserializer(ctxt, typeId);
                // Buffered fields are replayed ahead of the remaining input. For example, in
                // {"a":1,"@type":"X","b":2} the deserializer for X still sees "a":1.
                if (tb != null) { // need to prepend the buffered fields
                    JsonParser old = jp;
                    // combine the buffered tokens and the rest of the input into one parser
                    jp = tb.asParser(old);
                    // Existing chains are flattened into their leaf parsers so that nesting does
                    // not grow with each replay.
                    boolean isOld = (jp instanceof ChainedParser);
                    boolean isNew = (old instanceof ChainedParser);
                    if (isOld || isNew) {
                        ArrayList<JsonParser> p = new ArrayList<JsonParser>();
                        if (isOld) {
                            ((ChainedParser)jp).collectLeaves(p); // just ensure no nested chains
                        } else {
                            p.add(jp);
                        }
                        if (isNew) {
                            ((ChainedParser)old).collectLeaves(p);
                        } else {
                            p.add(old);
                        }
                        jp = new ChainedParser((JsonParser[]) p.toArray(new JsonParser[p.size()]));
                    } else {
                        jp = new ChainedParser(new JsonParser[] { jp, old });
                    }
                }
                // Must point to the next value; and FIELD_NAME shouldn't be returned...
                jp.nextToken();
                return deser.deserialize(jp, ctxt);
            }
            // If not, add to buffer, and continue;
            if (tb == null) {
                // Created only when a non-type field precedes the type id. If the type id comes
                // first, parsing stays on the original parser.
                tb = new TokenBuffer(null);
            }
            tb.writeFieldName(name);
            // Copies the whole value, including nested objects and arrays.
            tb.copyCurrentStructure(jp);
            t = jp.nextToken();
        }
        // Reached when the object ends without the type property. Any buffered fields go to the
        // untyped path.
        return deserializeUntyped(jp, ctxt, tb);
    }

    /*
    /**********************************************************
    /* Internal methods
    /**********************************************************
     */

    /**
     * Method called if no type id property is found: uses the default
     * implementation if there is one, otherwise coerces scalar values or
     * falls back to array handling.
     */
    protected Object deserializeUntyped(JsonParser p, DeserializationContext ctxt, TokenBuffer tb)
            throws IOException, JsonProcessingException
    {
        // But if implementation class has explicit default implementation, use it

        if (defaultImpl != null) {
            ValueDeserializer<Object> deser = findDefaultDeserializer(ctxt);
            if (tb != null) {
                // First things first: since we did peek in the future, need to keep that in mind
                tb.writeEndObject(); // close the buffered object

                JsonParser old = p;
                /* Ok: let's then create a composite pointer, to make it look
                 * like everything was, um, simple
                 */
                p = tb.asParser(old);
                // Moves to the first buffered token so the default deserializer does not start
                // before it.
                p.nextToken();
            }
            return deser.deserialize(p, ctxt);
        }

        /* Not a structured or even expected type? Let's just coerce to natural Java
         * equivalent:
         */
        Object result;
        
        // A scalar is coerced only when the base class accepts its boxed type. A base of Object or
        // Number accepts 42 as an Integer, while a String base gives null.
        switch (p.getCurrentToken()) {
        case VALUE_STRING:
            result = baseType.rawClass.isAssignableFrom(String.class) ? p.getText() :  null;
            break;
        case VALUE_NUMBER_INT:
            result = baseType.rawClass.isAssignableFrom(Integer.class) ? p.getIntValue() :  null;
            break;
        case VALUE_NUMBER_FLOAT:
            result = baseType.rawClass.isAssignableFrom(Double.class) ? p.getDoubleValue() :  null;
            break;
        case VALUE_TRUE:
            result = baseType.rawClass.isAssignableFrom(Boolean.class) ? Boolean.TRUE :  null;
            break;
        case VALUE_FALSE:
            result = baseType.rawClass.isAssignableFrom(Boolean.class) ? Boolean.FALSE :  null;
            break;
        // This includes END_OBJECT from an object that lacked the type id, which then ends in the
        // exception below.
        default:
            result = null;
        }
        // If we get a clean untyped value, use it even if not expected
        if (result != null) {
            return result;
        }
        // Or raise an exception?
        if (p.getCurrentToken() != JsonToken.START_ARRAY) {
            throw ctxt.wrongTokenException(p, JsonToken.FIELD_NAME,
                    "missing property '"+_typePropertyName+"' that is to contain type id  (for class "+baseTypeName()+")");
        }
        // But if we do get START_ARRAY, try: may get lucky, to have been wrapped...
        return super.deserializeTypedScalar(p, ctxt);
    }
}
