/*
 * Represents a JSON object whose named children are kept in a LinkedHashMap, so serializing and
 * printing follow insertion order. A null map stands for an object with no properties: it
 * serializes as {}, reports size 0, iterates no children and equals an empty ObjectNode. serialize
 * wraps the children in object start and end markers, while serializeWithType lets the type
 * serializer write the surrounding prefix and suffix instead. toString produces compact JSON text
 * with escaped keys.
 */
package app.kiwi;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ObjectNode extends ContainerNode {

    // Keeps insertion order of the properties
    protected LinkedHashMap<String, Node> properties = null;

    public ObjectNode(StringValueFactory nf) {
        super(nf);
    }

    @Override
    public void serializeWithType(JsonGenerator jgen, SerializerProvider serializer,
            TypeSerializer t) throws IOException, JsonProcessingException {
        t.writeTypePrefixForObject(this, jgen);
        if (properties != null) {
            for (Map.Entry<String, Node> en : properties.entrySet()) {
                jgen.writeFieldName(en.getKey());
                // Each child must be a JsonSerializerBase, or this cast throws ClassCastException.
                JsonSerializerBase n = (JsonSerializerBase) en.getValue();
                n.serialize(jgen, serializer);
            }
        }
        t.writeTypeSuffixForObject(this, jgen);
    }

    @Override
    public final void serialize(JsonGenerator jgen, SerializerProvider serializer)
            throws IOException, JsonProcessingException
    {
        jgen.writeStartObject();
        if (properties != null) {
            for (Map.Entry<String, Node> en : properties.entrySet()) {
                jgen.writeFieldName(en.getKey());
                JsonSerializerBase n = (JsonSerializerBase) en.getValue();
                n.serialize(jgen, serializer);
            }
        }
        jgen.writeEndObject();
    }

    @Override
    public Iterator<Node> childIterator() {
        return (properties == null) 
                ? ContainerNode.EmptyNodeIterator.INSTANCE
                : properties.values().iterator();
    }

    public int size() {
        return (properties == null) ? 0 : properties.size();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (o == null) return false;
        // Exact class comparison means a subclass instance is never equal to a plain ObjectNode.
        if (o.getClass() != ObjectNode.class) return false;
        ObjectNode other = (ObjectNode) o;
        
        // We'll assume null == empty
        int len = size();
        // Equal sizes, plus every key here being found with an equal value in the other map, are
        // enough for equality. A key missing there gives a null lookup and returns false.
        if (other.size() != len) {
            return false;
        }
        if (properties != null) {
            for (Map.Entry<String, Node> entry : properties.entrySet()) {
                final String key = entry.getKey();
                Node value = entry.getValue();
                Node otherValue = (other.properties == null) ? null : other.properties.get(key);

                if (otherValue == null || !otherValue.equals(value)) return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        return (properties == null) ? -1 : properties.hashCode();
    }

    @Override
    public String toString() {
        // Initial capacity guesses 16 characters per property over a base of 32, e.g. 3 properties
        // give 80.
        StringBuilder sb = new StringBuilder(32 + (size() << 4));
        sb.append("{");
        if (properties != null) {
        	int i = 0;
            for (Map.Entry<String, Node> en : properties.entrySet()) {
                // A comma goes before every entry except the first.
                if (i > 0) {
                    sb.append(",");
                }
                i++;
                String key = en.getKey();
                    sb.append('"');
                    JsonEscapes.writeEscaped(sb, key);
                    sb.append('"');

                sb.append(':');
                
                sb.append(en.getValue().toString());
            }
        }
        sb.append("}");
        return sb.toString();
    }
}
