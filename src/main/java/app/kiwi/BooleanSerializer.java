/*
 * Two shared instances, TRUE and FALSE, write and describe the boolean that matches their
 * identity. The private constructor keeps them the only instances, and equality is identity.
 */
package app.kiwi;

import java.io.IOException;

public final class BooleanSerializer
   extends AbstractTypedSerializer {
   public static final BooleanSerializer TRUE = new BooleanSerializer();
   public static final BooleanSerializer FALSE = new BooleanSerializer();

   private BooleanSerializer() {
   }

   @Override
   public final void serialize(JsonGenerator jgen, SerializerProvider provider) throws IOException, JsonProcessingException {
      jgen.writeBoolean(this == TRUE);
   }

   @Override
   public String describe() {
      return this == TRUE ? "true" : "false";
   }

   @Override
   public boolean equals(Object o) {
      return o == this;
   }
}
