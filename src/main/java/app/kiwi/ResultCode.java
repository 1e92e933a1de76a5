/*
 * Result kinds, each tied to a numeric code: -1, 1, 100, 101 and 500.
 */
package app.kiwi;

public enum ResultCode
{
  UNKNOWN_ERROR(-1),  SUCCESS(1),  INVALID_PARAMETERS(Integer.valueOf(100)),  MISSING_CONFIGURATION(Integer.valueOf(101)),  ERROR_PERFORMING_AUTH(Integer.valueOf(500));
  
  Integer code;
  
  private ResultCode(Integer paramInteger)
  {
    this.code = paramInteger;
  }
}
