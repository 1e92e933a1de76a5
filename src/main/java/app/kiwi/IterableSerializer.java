/*
 * Writes each element of an Iterable through the provider. Null elements go to serializeNull, and
 * other elements go to a value serializer looked up by their runtime class, with type information
 * added when a type serializer is set. An empty iterable writes nothing.
 */
package app.kiwi;

import java.io.IOException;
import java.util.Iterator;

import org.codehaus.jackson.map.annotate.JacksonStdImpl;

@JacksonStdImpl
public class IterableSerializer
  extends BeanSerializerBase
{
  public IterableSerializer(BeanProperty paramBeanProperty, boolean paramBoolean, TypeSerializer paramTypeSerializer, Property paramProperty)
  {
    // The handled type is fixed to Iterable, and the last argument to the base class is passed as
    // null.
    super(Iterable.class, paramBeanProperty, paramBoolean, paramTypeSerializer, paramProperty, null);
  }
  
  @Override
  public void serializeContents(Object paramObject, JsonGenerator paramJsonGenerator, SerializerProvider paramSerializerProvider)
    throws IOException, ParseFailure
  {
    Iterator localIterator = ((Iterable)paramObject).iterator();
    if (localIterator.hasNext())
    {
      TypeSerializer localTypeSerializer = this.typeSerializer;
      // These hold the class and serializer of the previous non-null element; both start as null,
      // so the first non-null element always triggers a lookup.
      Class localClass1 = null;
      ValueSerializer<Object> localValueSerializer = null;
      do
      {
        Object localObject = localIterator.next();
        if (localObject == null) {
          paramSerializerProvider.serializeNull(paramJsonGenerator);
        } else {
          Class localClass2 = localObject.getClass();
          // look the serializer up again only when the element class changes
          if (localClass2 != localClass1)
          {
            // For elements of classes A, A, B, A this lookup runs three times; a null between two
            // A elements leaves the cached serializer in place.
            localValueSerializer = paramSerializerProvider.findValueSerializer(localClass2, this.accessor);
            localClass1 = localClass2;
          }
          if (localTypeSerializer == null) {
            localValueSerializer.serialize(localObject, paramJsonGenerator, paramSerializerProvider);
          } else {
            localValueSerializer.serializeWithType(localObject, paramJsonGenerator, paramSerializerProvider, localTypeSerializer);
          }
        }
      } while (localIterator.hasNext());
    }
  }
  
  @Override
  public ContextualDeserializer<?> withTypeSerializer(TypeSerializer paramTypeSerializer)
  {
    // Returns a new instance instead of changing this one, keeping the type, the static-typing
    // flag and the accessor.
    return new IterableSerializer(this.type, this.staticTyping, paramTypeSerializer, this.accessor);
  }
}
