/*
 * Four frame kinds: three SPDY ones plus HTTP_20_HEADERS, with no data attached.
 */
package app.kiwi;

public enum FrameType
{
  SPDY_SYN_STREAM,  SPDY_REPLY,  SPDY_HEADERS,  HTTP_20_HEADERS;
  
  private FrameType() {}
}
