/*
 * Builds a tree of Node values from a streaming JsonParser for subclasses to use.
 * deserializeObject, deserializeArray and deserializeAny call each other recursively, so nested
 * objects and arrays become nested ObjectNode and ChildList values. The StringValueFactory passed
 * in creates the containers and text nodes. Scalars are mapped by token type, and the number width
 * is chosen from the parser's number type and the context's big-number features.
 */
package app.kiwi;

import java.io.IOException;
import java.util.LinkedHashMap;

abstract class BaseJsonNodeDeserializer<N extends Node>
        extends BaseNodeDeserializerBase<N>
{

    public BaseJsonNodeDeserializer(Class<N> valueClass) {
        super(valueClass);
    }

    /*
    /**********************************************************************
    /* Overridden methods
    /**********************************************************************
     */

    /**
     * Delegates deserialization of the typed value to the given type deserializer.
     */
    @Override
	public Object deserializeWithType(JsonParser jp, DeserializationContext ctxt, TypeDeserializer typeDeserializer)
            throws IOException, JsonProcessingException {
        return typeDeserializer.deserializeTypedFromAny(jp, ctxt);
    }
    
    /*
    /**********************************************************************
    /* Internal methods, for sub-classes
    /**********************************************************************
     */

    protected final ObjectNode deserializeObject(JsonParser jp, DeserializationContext ctxt, StringValueFactory nf)
        throws IOException, JsonProcessingException
    {
        // Can be entered on START_OBJECT or on the first FIELD_NAME, which is how deserializeAny
        // calls it. The loop stops at the first token after a value that is not FIELD_NAME,
        // normally END_OBJECT, and leaves the parser on it.
        final ObjectNode node = new ObjectNode(nf);
        // Skip the START_OBJECT token if the parser is still on it
        JsonToken t = jp.getCurrentToken();
        if (t == JsonToken.START_OBJECT) {
        	t = jp.nextToken();
        }
        while (t == JsonToken.FIELD_NAME) {
            String key = jp.getCurrentName();
            Node value;

            switch (jp.nextToken()) {
            case START_OBJECT:
                value = deserializeObject(jp, ctxt, nf);
                break;
            case START_ARRAY:
            	value = deserializeArray(jp, ctxt, nf);
            	break;
            case VALUE_STRING:
                value = nf.textNode(jp.getText());
                break;
            default:
            	value = deserializeAny(jp, ctxt, nf);
            }
            // A null from a nested call is stored as NullNode.instance, so the map never holds a
            // Java null.
            if (value == null) {
                value = NullNode.instance;
            }
            // The map is created lazily, so an empty JSON object leaves children null.
            // LinkedHashMap keeps fields in input order, and a duplicate key replaces the earlier
            // value but keeps its first position.
            if (node.children == null) {
                node.children = new LinkedHashMap<>();
            }
            node.children.put(key, value);

            // Need to advance to see what next we get
            t = jp.nextToken();
        }
        return node;
    }

    protected final ChildList deserializeArray(JsonParser jp, DeserializationContext ctxt, StringValueFactory nf)
        throws IOException, JsonProcessingException
    {
        final ChildList node = new ChildList(nf);
        // Each pass advances one token. A nested container is consumed in full by the recursive
        // call, so the loop ends only at this array's own END_ARRAY. Other tokens, such as
        // END_OBJECT, go to deserializeAny, which throws.
        while (true) {
            switch(jp.nextToken()) {
            case START_OBJECT:
            	node.addChild(deserializeObject(jp, ctxt, nf));
                break;
            case START_ARRAY:
            	node.addChild(deserializeArray(jp, ctxt, nf));
                break;
            case VALUE_STRING:
            	node.addChild(nf.textNode(jp.getText()));
                break;
            case END_ARRAY:
                return node; // and we are done
            default:
            	node.addChild(deserializeAny(jp, ctxt, nf));
            }
        }
    }
    
    protected final Node deserializeAny(JsonParser jp, DeserializationContext ctxt, StringValueFactory nf)
            throws IOException, JsonProcessingException
    {
        switch (jp.getCurrentToken()) {
        case START_OBJECT:
            return deserializeObject(jp, ctxt, nf);
        case START_ARRAY:
        	return deserializeArray(jp, ctxt, nf);
        case VALUE_STRING:
            return nf.textNode(jp.getText());
        // A FIELD_NAME means the object's START_OBJECT was already consumed, so parsing continues
        // from this field.
        case FIELD_NAME:
        	return deserializeObject(jp, ctxt, nf);

        case VALUE_EMBEDDED_OBJECT:
            {
                Object ob = jp.getEmbeddedObject();
                if (ob == null) {
                    return NullNode.instance;
                }
                Class<?> type = ob.getClass();
                // A byte array becomes a binary node, with a zero-length one sharing
                // BinaryNode.EMPTY; any other embedded object is wrapped in a PojoNode.
                if (type == byte[].class) {
                    byte[] data = (byte[]) ob;
                    return data.length == 0 ? BinaryNode.EMPTY : new BinaryNode(data);
                }
                return new PojoNode(ob);
            }
        case VALUE_NUMBER_INT:
            {
                JsonParser.NumberType nt = jp.getNumberType();
                // BIG_INTEGER, or the USE_BIG_INTEGER_FOR_INTS feature, gives a BigIntegerNode.
                // Otherwise INT gives an IntNode, and anything else, such as the LONG 3000000000,
                // gives a LongNode.
                if (nt == JsonParser.NumberType.BIG_INTEGER || ctxt.isEnabled(MapperConfig.MapperFeature.USE_BIG_INTEGER_FOR_INTS)) {
                    return new BigIntegerNode(jp.getBigIntegerValue());
                }
            	if (nt == JsonParser.NumberType.INT) {
            		return IntNode.valueOf(jp.getIntValue());
				}
                return new LongNode(jp.getLongValue());
            }
        case VALUE_NUMBER_FLOAT:
            {
                // A float becomes a DecimalNode if the parser reports BIG_DECIMAL or
                // USE_BIG_DECIMAL_FOR_FLOATS is on, and a DoubleNode otherwise.
                if (jp.getNumberType() == JsonParser.NumberType.BIG_DECIMAL || ctxt.isEnabled(MapperConfig.MapperFeature.USE_BIG_DECIMAL_FOR_FLOATS)) {
                    return new DecimalNode(jp.getDecimalValue());
                }
                return new DoubleNode(jp.getDoubleValue());
            }
        case VALUE_TRUE:
            return BooleanSerializer.TRUE;
        case VALUE_FALSE:
            return BooleanSerializer.FALSE;
        case VALUE_NULL:
            return NullNode.instance;
        default:
            // Any other token, such as END_OBJECT or END_ARRAY, is reported as a mapping error for
            // valueClass.
            throw ctxt.mappingException(this.valueClass);
        }
    }
}
