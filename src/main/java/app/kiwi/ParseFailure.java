/*
 * A JSON processing exception carrying a message and no source location.
 */
package app.kiwi;

public class ParseFailure
  extends JsonProcessingException
{
  final static long serialVersionUID = 123;
    
  public ParseFailure(String msg) {
    super(msg, (SourceLocation) null);
  }
}
