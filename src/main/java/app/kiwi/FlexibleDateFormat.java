/*
 * Parses date strings in several textual shapes and formats dates as ISO-8601 with milliseconds
 * and a numeric offset. Four GMT template formats are built once in the static block. Each
 * instance clones the templates it needs on first use and caches the clones in transient fields,
 * so the shared templates are never parsed with directly. parse(String) trims its input and
 * delegates to parse(String, ParsePosition). That method rewrites the string to fit one exact
 * template, or falls back to a digits-only timestamp or RFC-1123.
 */
package app.kiwi;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/*
 * Date parser and formatter that accepts ISO-8601, RFC-1123 and plain
 * timestamp values, and formats dates as ISO-8601 with milliseconds.
 */
public class FlexibleDateFormat extends DateFormat
{
    /**
     * Array of "standard" val patterns that we support
     */
    protected final static String[] standardPatterns =
    {
        "yyyy-MM-dd'T'HH:mm:ss.SSSZ", // ISO-8601; with millisecs
        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", // ISO-8601 + Zulu timezone
        "EEE, dd MMM yyyy HH:mm:ss zzz", // RFC-1123
        "yyyy-MM-dd", // just date
    };

    /**
     * Shared formats, all using the GMT time zone.
     */
    protected final static DateFormat rfc1123Format;
    protected final static DateFormat isoMillisFormat;
    protected final static DateFormat isoMillisUtcFormat; // with '.###' and 'Z'
    protected final static DateFormat isoDateFormat; // covers date only, no time
    
    /**
     * Shared default instance.
     */
    public final static FlexibleDateFormat DEFAULT;
    
    static {
        // Every template is pinned to GMT, so formatted output and strings without an explicit
        // offset are both read in GMT, not in the device's default zone.
        TimeZone tz = TimeZone.getTimeZone("GMT");
        rfc1123Format = new SimpleDateFormat(standardPatterns[2]);
        rfc1123Format.setTimeZone(tz);

        isoMillisFormat = new SimpleDateFormat(standardPatterns[0]);
        isoMillisFormat.setTimeZone(tz);

        isoMillisUtcFormat = new SimpleDateFormat(standardPatterns[1]);
        isoMillisUtcFormat.setTimeZone(tz);

        isoDateFormat = new SimpleDateFormat(standardPatterns[3]);
        isoDateFormat.setTimeZone(tz);

        // Created only after every template it may clone has been assigned.
        DEFAULT = new FlexibleDateFormat();
    }

    public FlexibleDateFormat() { }

    @Override
    public Object clone() {
        // A fresh instance carries no cached parsers; each one is cloned again from its template
        // on first use.
        return new FlexibleDateFormat();
    }
    
    /*
    /**********************************************************
    /* DateFormat implementation
    /**********************************************************
     */
    
    protected transient DateFormat rfc1123Parser;
    /**
     * These caches are transient: after deserialization they are null and are rebuilt lazily, as
     * on first use.
     */
    protected transient DateFormat isoOffsetParser;
    protected transient DateFormat isoUtcParser;
    protected transient DateFormat dateOnlyParser;
    
    @Override
    public StringBuffer format(Date date, StringBuffer toAppendTo,
            FieldPosition fieldPosition)
    {
        // Output always uses the "yyyy-MM-dd'T'HH:mm:ss.SSSZ" template in GMT, so the offset is
        // written as "+0000". The offset-parsing branch reuses this same cached clone.
        DateFormat df = isoOffsetParser;
        if (df == null) {
            df = (DateFormat) isoMillisFormat.clone();
            isoOffsetParser = df;
        }
        return df.format(date, toAppendTo, fieldPosition);
    }

    @Override
    public Date parse(String str) throws ParseException
    {
        str = str.trim();
        ParsePosition pos = new ParsePosition(0);
        Date dt = parse(str, pos);
        if (dt != null) {
            return dt;
        }
        // Reached only when parsing returned null. The message lists all four patterns, each
        // quoted and separated by ", ", and the exception carries the error index left in pos.
        StringBuilder sb = new StringBuilder();
        for (String pattern : standardPatterns) {
            if (sb.length() > 0) {
                sb.append("\", \"");
            } else {
                sb.append('"');
            }
            sb.append(pattern);
        }
        sb.append('"');
        throw new ParseException(String.format("Can not parse date \"%s\": not compatible with any of standard forms (%s)", 
                str, sb.toString()), pos.getErrorIndex());
    }

    @Override
    public Date parse(String dateStr, ParsePosition pos)
    {
    
    	{
            int dateStrLen = dateStr.length();
            // A string counts as ISO-8601 when it has at least five characters, digits at
            // positions 0 and 3, and '-' at position 4, as after a four-digit year.
            boolean looksLike14 = dateStrLen >= 5
                && Character.isDigit(dateStr.charAt(0))
                && Character.isDigit(dateStr.charAt(3))
                && dateStr.charAt(4) == '-';
            if (looksLike14) { // yes, should be ISO-8601
                DateFormat df;
                char lastChar = dateStr.charAt(dateStrLen-1);
                // A value of at most ten characters that ends in a digit, such as the
                // ten-character "yyyy-MM-dd" shape, goes to the date-only template.
                if (dateStrLen <= 10 && Character.isDigit(lastChar)) {
                    // handle ISO-8601 date
                    df = dateOnlyParser;
                    if (df == null) {
                        df = (DateFormat) isoDateFormat.clone();
                        dateOnlyParser = df;
                    }
                } else {
                    final boolean hasZuluTime = (lastChar == 'Z');
                    if (hasZuluTime) {
                        df = isoUtcParser;
                        if (df == null) {
                            df = (DateFormat) isoMillisUtcFormat.clone();
                            isoUtcParser = df;
                        }
                        // one more: are we missing ".000" before 'Z'?
                        if (dateStr.charAt(dateStrLen-4) == ':') {
                            // Reached when the ':' sits four places from the end, as in a value
                            // ending ":30Z", meaning the seconds have no fraction. Inserting
                            // ".000" before the 'Z' makes it fit the ".SSS'Z'" template.
                            StringBuilder sb = new StringBuilder(dateStr);
                            sb.insert(dateStrLen-1, ".000");
                            dateStr = sb.toString();
                        }
                    } else {
                        // otherwise, check whether a time zone offset is present
                        int plusOffset = dateStr.length()-6; // [+-]\d\d:\d\d at the end
                        // The offset is probed from the end in three shapes: six characters back
                        // for "+01:00", five for "+0100", three for "+01".
                        boolean hasOffset = (plusOffset >= 0) && 
                               ((dateStr.charAt(plusOffset) == '+') || (dateStr.charAt(plusOffset) == '-'));
                        if (!hasOffset) {
                            // [+-]\d\d\d\d at the end
                            plusOffset = dateStr.length()-5;
                            hasOffset = (dateStr.length() >= 6) && 
                                    ((dateStr.charAt(plusOffset) == '+') || (dateStr.charAt(plusOffset) == '-'));
                        }
                        if (!hasOffset) { // [+-]\d\d at the end
                            plusOffset = dateStr.length()-3;
                            hasOffset = (dateStr.length() >= 6) && 
                                    ((dateStr.charAt(plusOffset) == '+') || (dateStr.charAt(plusOffset) == '-'));
                        }
                        
                        if (hasOffset) {
                            // SimpleDateFormat accepts "+0000" but not "+00:00", so normalize the offset
                            char c = dateStr.charAt(dateStrLen-3);
                            // This check uses the length from before any rewrite. "+01:00" loses
                            // its colon to become "+0100", and "+01" gains "00" to become "+0100",
                            // so every offset ends up five characters long.
                            if (c == ':') { // end with [+-]\d\d:\d\d
                                StringBuilder sb = new StringBuilder(dateStr);
                                sb.deleteCharAt(dateStrLen-3);
                                dateStr = sb.toString(); // now [+-]\d\d\d\d
                            } else if (c == '+' || c == '-') { // end with [+-]\d\d
                                dateStr += "00"; // "+00" -> "+0000"
                            } // nothing to do otherwise
                            // Milliseconds partial or missing; and even seconds are optional
                            dateStrLen = dateStr.length();
                            // add the missing second fraction
                            if (Character.isDigit(dateStr.charAt(dateStrLen-9))) {
                                // Reached when the ninth character from the end is a digit. For
                                // "...15:30+0100" that is the '5' of the minutes, so ".000" goes
                                // in before the offset. For "...15:30.123+0100" it is the '.', and
                                // this step is skipped.
                                StringBuilder sb = new StringBuilder(dateStr);
                                sb.insert(dateStrLen-5, ".000");
                                dateStr = sb.toString();
                            }
                            df = isoOffsetParser;
                            if (df == null) {
                                df = (DateFormat) isoMillisFormat.clone();
                                isoOffsetParser = df;
                            } 
                        } else { // nope, missing
                            StringBuilder sb = new StringBuilder(dateStr);
                            // First: do we have seconds at all?
                            int secOffset = dateStrLen-1
                                    - dateStr.lastIndexOf('T');
                            // secOffset counts the characters after the last 'T'. "10:15:30" gives
                            // 8, so ".000" is appended before the 'Z'. "10:15:30.123" gives 12, so
                            // only the 'Z' is added; both results fit the ".SSS'Z'" template.
                            if (secOffset <= 8) {
                                sb.append(".000");
                            }
                            sb.append('Z');
                            dateStr = sb.toString();
                            df = isoUtcParser;
                            if (df == null) {
                                df = (DateFormat) isoMillisUtcFormat.clone();
                                isoUtcParser = df;
                            } 
                        }
                    }
                }
                // Failure comes back as a null result with the error index in pos, and
                // parse(String) turns it into a ParseException.
                return df.parse(dateStr, pos);
            }
        }
        
        // Otherwise, fallback to using RFC 1123
        /* First, let's see if it looks like pure timestamp:
         */
        int i = dateStr.length();
        // Scans backwards for a non-digit; i ends at -1 only when every character is a digit. An
        // empty string also leaves i at -1, which is why the length check follows.
        while (--i >= 0) {
            char ch = dateStr.charAt(i);
            if (ch < '0' || ch > '9') {
                break;
            }
        }
        // yes, timestamp?
        if (i < 0 && dateStr.length() > 0) {
            // digits only: use as timestamp if it does not exceed the largest long value
            String maxLong = NumberLimits.MAX_LONG_STRING;
            int maxLen = maxLong.length();
            int len = dateStr.length();
            // A string shorter than the limit string fits. An equal-length string is compared
            // digit by digit from the left, the first differing digit deciding, and a full match
            // counts as in range. A longer string falls through to RFC-1123.
            boolean inLongRange = len < maxLen;
            if (len == maxLen) {
                inLongRange = true;
                for (int j = 0; j < maxLen; j++) {
                    int diff = dateStr.charAt(j) - maxLong.charAt(j);
                    if (diff != 0) {
                        inLongRange = diff < 0;
                        break;
                    }
                }
            }
            if (inLongRange) {
                // A digits-only string is read as milliseconds since the epoch, and pos is not
                // advanced on this path.
                return new Date(Long.parseLong(dateStr));
            }
        }
        DateFormat df = rfc1123Parser;
        if (df == null) {
            df = (DateFormat) rfc1123Format.clone();
            rfc1123Parser = df;
        } 
        // Anything else, including an empty string, is tried against "EEE, dd MMM yyyy HH:mm:ss
        // zzz".
        return df.parse(dateStr, pos);
    }
}
