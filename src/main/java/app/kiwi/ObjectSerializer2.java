/*
 * Writes type ids as a wrapper array: each opening method starts a JSON array whose first element
 * is the id string, and for container values it also opens the inner container. The caller must
 * end the value with the matching close. serialize or serializeWithType pairs with serializeEmpty.
 * serializeInArray pairs with serializeEmptyObject, giving ["id",{...}]. serializeInObject pairs
 * with serializeEmptyArray, giving ["id",[...]].
 */
package app.kiwi;

import java.io.IOException;

/**
 * Each method that writes a type id opens an array and puts the id first; the matching empty
 * method closes it.
 */
public class ObjectSerializer2 extends TypedSerializer {
    public ObjectSerializer2(TypeIdHandler descriptor, Property property) {
        super(descriptor, (Property) property);
    }

    @Override
    public void serialize(Object value, JsonGenerator jgen) throws IOException, JsonProcessingException {
        jgen.writeStartArray();
        jgen.writeString(this.descriptor.idFromValue(value));
    }

    @Override
    public void serializeWithType(Object value, JsonGenerator jgen, Class<?> type) throws IOException, JsonProcessingException {
        jgen.writeStartArray();
        jgen.writeString(this.descriptor.idFromValueAndType(value, type));
    }

    @Override
    public void serializeInArray(Object value, JsonGenerator jgen) throws IOException, JsonProcessingException {
        jgen.writeStartArray();
        jgen.writeString(this.descriptor.idFromValue(value));
        // An object is opened after the id, so serializeEmptyObject is the close that matches it.
        jgen.writeStartObject();
    }

    @Override
    public void serializeInObject(Object value, JsonGenerator jgen) throws IOException, JsonProcessingException {
        jgen.writeStartArray();
        jgen.writeString(this.descriptor.idFromValue(value));
        // An inner array is opened after the id, so serializeEmptyArray, which ends two arrays, is
        // the close that matches it.
        jgen.writeStartArray();
    }

    @Override
    public void serializeEmpty(Object value, JsonGenerator jgen) throws IOException, JsonProcessingException {
        jgen.writeEndArray();
    }

    @Override
    public void serializeEmptyObject(Object value, JsonGenerator jgen) throws IOException, JsonProcessingException {
        jgen.writeEndObject();
        jgen.writeEndArray();
    }

    @Override
    public void serializeEmptyArray(Object value, JsonGenerator jgen) throws IOException, JsonProcessingException {
        jgen.writeEndArray();
        jgen.writeEndArray();
    }
}
