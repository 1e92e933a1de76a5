/*
 * Reads any JSON value into plain Java objects. Objects become insertion-ordered LinkedHashMaps,
 * and arrays become ArrayLists, or Object arrays when USE_JAVA_ARRAY_FOR_JSON_ARRAY is on. Strings
 * stay Strings. Numbers come back as the parser's own types, or as BigInteger or BigDecimal when
 * those features are on. true, false and null map to Boolean constants and null. deserialize and
 * mapObject call each other for nested values, and each call leaves the parser on the last token
 * of the value it read. Array elements are gathered in chunks of a buffer leased from the context.
 */
package app.kiwi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.codehaus.jackson.map.annotate.JacksonStdImpl;

@JacksonStdImpl
public class UntypedJsonDeserializer extends BaseNodeDeserializerBase<Object>
{
    /**
     * One shared zero-length result serves every empty array in Java-array mode.
     */
    private static final Object[] EMPTY_ARRAY = new Object[0];

    public UntypedJsonDeserializer()
    {
        super(Object.class);
    }

    @Override
    public Object deserialize(JsonParser parser, DeserializationContext ctxt) throws IOException, JsonProcessingException
    {
        // The parser must be on the value's first token. On return it is on the value's last
        // token: END_OBJECT, END_ARRAY or the scalar itself.
        JsonToken token = parser.getCurrentToken();

        switch(token)
        {
            case START_OBJECT:
                return mapObject(parser, ctxt);
            case START_ARRAY:
                if(ctxt.isEnabled(DeserializationConfig.Feature.USE_JAVA_ARRAY_FOR_JSON_ARRAY))
                {
                    // This step moves onto the first element, or onto END_ARRAY for [].
                    if(parser.nextToken() == JsonToken.END_ARRAY)
                    {
                        return EMPTY_ARRAY;
                    }
                    ArrayAccumulator accumulator = ctxt.leaseObjectBuffer();
                    Object[] resultChunk = accumulator.getInitialChunk();
                    // needed counts only the values in the current chunk and is reset with
                    // chunkIndex whenever a chunk fills. With a chunk of length 2 and three
                    // elements, the third element triggers expandChunk, lands at index 0 and
                    // leaves needed at 1, so finishChunk receives 1.
                    int needed = 0;
                    Object value;
                    for(int chunkIndex = 0; ; chunkIndex++)
                    {
                        // The recursive call reads one element, which may itself be an object or
                        // an array.
                        value = this.deserialize(parser, ctxt);
                        if(chunkIndex >= resultChunk.length)
                        {
                            resultChunk = accumulator.expandChunk(resultChunk);
                            chunkIndex = 0;
                            needed = 0;
                        }
                        ++needed;
                        resultChunk[chunkIndex] = value;
                        // Moves past the element. Any token other than END_ARRAY is the first
                        // token of the next element.
                        if(parser.nextToken() == JsonToken.END_ARRAY)
                        {
                            return accumulator.finishChunk(resultChunk, needed);
                        }
                    }
                }

                // In list mode, this moves onto the first element or onto END_ARRAY.
                if(parser.nextToken() == JsonToken.END_ARRAY)
                    return new ArrayList(4);

                ArrayAccumulator accumulator = ctxt.leaseObjectBuffer();
                Object[] resultChunk = accumulator.getInitialChunk();
                int chunkIndex = 0;
                // totalSize counts elements across all chunks, while chunkIndex counts only those
                // in the current chunk and is reset when a chunk fills.
                int totalSize = 0;
                while(true)
                {
                    Object value = this.deserialize(parser, ctxt);
                    ++totalSize;
                    if(chunkIndex >= resultChunk.length)
                    {
                        resultChunk = accumulator.expandChunk(resultChunk);
                        chunkIndex = 0;
                    }

                    resultChunk[chunkIndex++] = value;
                    if(parser.nextToken() == JsonToken.END_ARRAY)
                    {
                        // The capacity is about one eighth above the count, plus one. For example,
                        // 16 elements give 16 + 2 + 1 = 19.
                        ArrayList<Object> result = new ArrayList(totalSize + (totalSize >> 3) + 1);
                        // The last chunk is passed with its fill level, chunkIndex, together with
                        // the list to fill.
                        accumulator.copyInto(resultChunk, chunkIndex, result);
                        return result;
                    }
                }

            default:
                // FIELD_NAME shows up when an object's opening brace has already been read.
                // mapObject then starts at that field.
                switch(parser.getCurrentToken())
                {
                    case FIELD_NAME:
                        return mapObject(parser, ctxt);
                    case VALUE_EMBEDDED_OBJECT:
                        return parser.getEmbeddedObject();
                    case VALUE_STRING:
                        return parser.getText();
                    case VALUE_NUMBER_INT:
                        // Without USE_BIG_INTEGER_FOR_INTS, the parser's own number value is
                        // returned as it is.
                        return ctxt.isEnabled(DeserializationConfig.Feature.USE_BIG_INTEGER_FOR_INTS) ? parser.getBigIntegerValue() : parser.getNumberValue();
                    case VALUE_NUMBER_FLOAT:
                        // Without USE_BIG_DECIMAL_FOR_FLOATS, floating-point values come back as
                        // Double.
                        return ctxt.isEnabled(DeserializationConfig.Feature.USE_BIG_DECIMAL_FOR_FLOATS) ? parser.getDecimalValue() : parser.getDoubleValue();
                    case VALUE_TRUE:
                        return Boolean.TRUE;
                    case VALUE_FALSE:
                        return Boolean.FALSE;
                    case VALUE_NULL:
                        return null;
                    default:
                    {
                        // The error reports the token of the context's own parser
                        StdDeserializationContext stdContext = (StdDeserializationContext) ctxt;
                        throw stdContext.mappingException(Object.class, stdContext._parser.getCurrentToken());
                    }
                }
        }
    }

    @Override
    public Object deserializeWithType(JsonParser parser, DeserializationContext ctxt, TypeDeserializer typeDeserializer) throws IOException, JsonProcessingException
    {
        // Objects, arrays and a leading FIELD_NAME go to the type deserializer's path for values
        // of any shape. Scalars are returned exactly as deserialize returns them.
        switch(parser.getCurrentToken())
        {
            case START_OBJECT:
            case START_ARRAY:
                return typeDeserializer.deserializeTypedFromAny(parser, ctxt);
            default:
                switch(parser.getCurrentToken())
                {
                    case FIELD_NAME:
                        return typeDeserializer.deserializeTypedFromAny(parser, ctxt);
                    case VALUE_EMBEDDED_OBJECT:
                        return parser.getEmbeddedObject();
                    case VALUE_STRING:
                        return parser.getText();
                    case VALUE_NUMBER_INT:
                        return ctxt.isEnabled(DeserializationConfig.Feature.USE_BIG_INTEGER_FOR_INTS) ? parser.getBigIntegerValue() : parser.getNumberValue();
                    case VALUE_NUMBER_FLOAT:
                        return ctxt.isEnabled(DeserializationConfig.Feature.USE_BIG_DECIMAL_FOR_FLOATS) ? parser.getDecimalValue() : parser.getDoubleValue();
                    case VALUE_TRUE:
                        return Boolean.TRUE;
                    case VALUE_FALSE:
                        return Boolean.FALSE;
                    case VALUE_NULL:
                        return null;
                    default:
                    {
                        StdDeserializationContext stdContext = (StdDeserializationContext) ctxt;
                        throw stdContext.mappingException(Object.class, stdContext._parser.getCurrentToken());
                    }
                }
        }
    }

    /**
     * Builds a map from an object when the parser is on START_OBJECT or on its first FIELD_NAME.
     * The first two entries are read before the map is created, so objects with up to two entries
     * get a capacity-4 map and larger ones get a default-sized map.
     */
    protected Object mapObject(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException
    {
        JsonToken t = jp.getCurrentToken();
        if(t == JsonToken.START_OBJECT)
        {
            t = jp.nextToken();
        }

        // Any token other than a field name here, such as END_OBJECT for {}, gives an empty map.
        if(t != JsonToken.FIELD_NAME)
        {
            return new LinkedHashMap(4);
        }

        String field1 = jp.getText();
        // Moves from the field name onto its value before the recursive read.
        jp.nextToken();

        Object value1 = deserialize(jp, ctxt);
        // After a value, the next token is either another field name or END_OBJECT.
        t = jp.nextToken();

        if(t != JsonToken.FIELD_NAME)
        {
            LinkedHashMap result = new LinkedHashMap(4);
            result.put(field1, value1);
            return result;
        }
        else
        {
            String field2 = jp.getText();
            jp.nextToken();
            Object value2 = deserialize(jp, ctxt);

            if(jp.nextToken() != JsonToken.FIELD_NAME)
            {
                LinkedHashMap result = new LinkedHashMap(4);
                result.put(field1, value1);
                result.put(field2, value2);
                return result;
            }

            LinkedHashMap result = new LinkedHashMap();
            result.put(field1, value1);
            result.put(field2, value2);

            // Each pass starts on a field name, reads its value and advances, until END_OBJECT is
            // reached.
            do
            {
                String fieldName = jp.getText();
                jp.nextToken();
                Object value = deserialize(jp, ctxt);
                // A repeated key keeps its first position but takes the later value. For example,
                // {"a":1,"b":2,"a":3} gives {a=3, b=2}.
                result.put(fieldName, value);
            } while(jp.nextToken() != JsonToken.END_OBJECT);

            return result;
        }
    }
}
