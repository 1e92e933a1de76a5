/*
 * Abstract base for turning one string into an object within a deserialization context;
 * ValueParserBase extends it without adding any members.
 */
package app.kiwi;

import java.io.IOException;

public abstract class ValueParser
{
  /*
  ////////////////////////////////////////////
  // Minimal construction
  ////////////////////////////////////////////
   */

  public ValueParser() { }

  /*
  ////////////////////////////////////////////////
  // Abstract API
  ////////////////////////////////////////////////
   */

  public abstract Object parse(String value, DeserializationContext ctxt) throws IOException, JsonProcessingException;

  /*
  ////////////////////////////////////////////////
  // Helper classes
  ////////////////////////////////////////////////
   */

  public static abstract class ValueParserBase
    extends ValueParser
  {
  }

}
