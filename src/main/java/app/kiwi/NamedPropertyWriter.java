/*
 * Writes a type id as a named property inside a JSON object. serializeInArray opens the object and
 * writes propertyName set to the id from typeIdHandler, leaving the object open for the value.
 * serializeEmptyObject writes only the closing brace.
 */
package app.kiwi;

import java.io.IOException;

public class NamedPropertyWriter
  extends ObjectSerializer2
{
  protected final String propertyName;
  
  public NamedPropertyWriter(TypeIdHandler paramTypeIdHandler, Property paramProperty, String paramString)
  {
    super(paramTypeIdHandler, paramProperty);
    this.propertyName = paramString;
  }
  
  @Override
  public void serializeEmptyObject(Object paramObject, JsonGenerator paramJsonGenerator)
    throws IOException, JsonProcessingException
  {
    paramJsonGenerator.writeEndObject();
  }
  
  @Override
  public void serializeInArray(Object paramObject, JsonGenerator paramJsonGenerator)
    throws IOException, JsonProcessingException
  {
    paramJsonGenerator.writeStartObject();
    paramJsonGenerator.writeStringField(this.propertyName, typeIdHandler.idFromValue(paramObject));
  }
}
