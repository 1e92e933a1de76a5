/*
 * Base for values written as one JSON string taken from getStringValue. Plain serialization, typed
 * serialization and getValueAsString all use that text. The two handler objects given at
 * construction come back from getPrimaryValue and getSecondaryValue through unchecked casts.
 */
package app.kiwi;

import java.io.IOException;

public abstract class ScalarStringSerializer
    extends BeanProperty
    implements JsonSerializable
{
    
    protected ScalarStringSerializer(Class<?> paramClass, int paramInt, Object valueHandler, Object typeHandler)
    {
        super(paramClass, paramInt);
        this.valueHandler = valueHandler;
        this.typeHandler = typeHandler;
    }
    @Override
    public void serializeWithType(JsonGenerator paramJsonGenerator, SerializerProvider paramSerializerProvider, TypeSerializer paramTypeSerializer)
      throws IOException, JsonProcessingException
    {
      // The type serializer writes its prefix and suffix around the plain string, so typed output
      // wraps the same text that serialize writes.
      paramTypeSerializer.writeTypePrefix(this, paramJsonGenerator);
      paramJsonGenerator.writeString(getStringValue());
      paramTypeSerializer.writeTypeSuffix(this, paramJsonGenerator);
    }
    @Override
    public void serialize(JsonGenerator paramJsonGenerator, SerializerProvider paramSerializerProvider)
      throws IOException, JsonProcessingException
    {
      paramJsonGenerator.writeString(getStringValue());
    }
    @Override
    public String getValueAsString()
    {
      return getStringValue();
    }
    
    @Override
    public <T> T getPrimaryValue()
    {
        // Unchecked cast; a caller asking for the wrong T gets a ClassCastException at its own
        // assignment, not here.
        return (T) valueHandler;
    }
    
    @Override
    public <T> T getSecondaryValue()
    {
        return (T) typeHandler;
    }
    
    /**
     * Subclasses supply the text used by serialize, serializeWithType and getValueAsString.
     */
    protected abstract String getStringValue();
}
