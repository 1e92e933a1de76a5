/*
 * Finds the value of one attribute in an X.500 principal's name. The constructor fixes the name in
 * its RFC 2253 string form, and getValueForKeyword walks that string left to right. For each pair,
 * readAttributeType reads the type, one of four branches reads the value, and a ',', ';' or '+'
 * separator leads to the next pair; the first value whose type matches the keyword ignoring case
 * is returned. Every helper shares the cursor and token fields, and values are unescaped by
 * writing into the chars working copy in place, behind the read position. Malformed input raises
 * IllegalStateException, and a missing attribute yields null.
 */
package app.kiwi;

import javax.security.auth.x500.X500Principal;

final class DistinguishedNameParser
{

    /**
     * RFC 2253 text of the principal, fixed at construction; it is only read, and every error
     * message quotes it.
     */
    private final String name;

    /**
     * Bound for every scan over chars.
     */
    private final int length;

    /**
     * Index of the next character to examine in chars, shared by all helpers; each call notes
     * where the helper leaves it.
     */
    private int cursor;

    /**
     * tokenStart and tokenEnd bound the current type or value in chars, end exclusive; while a
     * value is unescaped, tokenEnd is also the write position.
     */
    private int tokenStart;

    private int tokenEnd;

    /**
     * Value length before a run of spaces, so trailing spaces can be dropped once the run turns
     * out to end the value.
     */
    private int spaceEnd;

    /**
     * Working copy of name, rebuilt by each getValueForKeyword call because value parsing
     * overwrites it; this shared state means one instance must not serve several threads at once.
     */
    private char[] chars;

    public DistinguishedNameParser(final X500Principal principal)
    {
        super();
        this.name = principal.getName(X500Principal.RFC2253);
        this.length = this.name.length();
    }

    /**
     * Decodes the two hex digits at index and index+1, in either case, into 0 to 255. For example
     * "4F" gives (4 << 4) + 15 = 79. A missing second digit or a non-hex character throws
     * IllegalStateException.
     */
    private int readHexByte(final int index)
    {
        int p = index + 1;
        if (p >= this.length)
        {
            throw new IllegalStateException("Malformed DN: " + this.name);
        }
        int b1;
        if (this.chars[index] >= '0' && this.chars[index] <= '9')
        {
            b1 = this.chars[index] - '0';
        }
        else if (this.chars[index] >= 'a' && this.chars[index] <= 'f')
        {
            b1 = this.chars[index] - 'a' + 10;
        }
        else if (this.chars[index] >= 'A' && this.chars[index] <= 'F')
        {
            b1 = this.chars[index] - 'A' + 10;
        }
        else
        {
            throw new IllegalStateException("Malformed DN: " + this.name);
        }

        int b2;
        if (this.chars[p] >= '0' && this.chars[p] <= '9')
        {
            b2 = this.chars[p] - '0';
        }
        else if (this.chars[p] >= 'a' && this.chars[p] <= 'f')
        {
            b2 = this.chars[p] - 'a' + 10;
        }
        else if (this.chars[p] >= 'A' && this.chars[p] <= 'F')
        {
            b2 = this.chars[p] - 'A' + 10;
        }
        else
        {
            throw new IllegalStateException("Malformed DN: " + this.name);
        }

        return (b1 << 4) + b2;
    }

    /**
     * Reads the type of the next pair and leaves cursor on the first non-space character of its
     * value, or returns null if only spaces remain. The type runs to the first '=' or space, and
     * spaces between it and '=' are allowed, but reaching the end first throws.
     */
    private String readAttributeType()
    {
        // skip spaces
        int p = this.cursor;
        while (p < this.length && this.chars[p] == ' ')
        {
            p++;
            this.cursor = p;
        }
        if (p == this.length)
        {
            return null; // encountered end of DN
        }
        // scan forward to see if there is an attribute type or OID
        this.tokenStart = p;
        // The type's first character is consumed unconditionally, so the scan for '=' or a space
        // starts at the next index.
        this.cursor = p + 1;
        p = this.cursor;
        while (p < this.length && this.chars[p] != '=' && this.chars[p] != ' ')
        {
            p++;
            this.cursor = p;
        }

        if (p >= this.length)
        {
            throw new IllegalStateException("Unexpected end of DN: " + this.name);
        }

        this.tokenEnd = p;
        if (this.chars[p] == ' ')
        {
            while (p < this.length && this.chars[p] != '='
                    && this.chars[p] == ' ')
            {
                p++;
                this.cursor = p;
            }
            if (this.chars[p] != '=' || p == this.length)
            {
                throw new IllegalStateException("Unexpected end of DN: " + this.name);
            }
        }
        // Here cursor sits on '=', and the increment steps over it.
        this.cursor++;
        // skip spaces before the value
        p = this.cursor;
        while (p < this.length && this.chars[p] == ' ')
        {
            p++;
            this.cursor = p;
        }
        if (this.tokenEnd - this.tokenStart > 4
                && this.chars[this.tokenStart + 3] == '.'
                && (this.chars[this.tokenStart] == 'O' || this.chars[this.tokenStart] == 'o')
                && (this.chars[this.tokenStart + 1] == 'I' || this.chars[this.tokenStart + 1] == 'i')
                && (this.chars[this.tokenStart + 2] == 'D' || this.chars[this.tokenStart + 2] == 'd'))
        {
            this.tokenStart += 4; // skip "OID." prefix
        }
        return new String(this.chars, this.tokenStart, this.tokenEnd - this.tokenStart);
    }

    // Reads the character after a backslash; a pair of hex digits is decoded as
    // (part of) a UTF-8 sequence
    private char readEscapedChar()
    {
        char ch;
        // Called with cursor on the backslash; it returns with cursor on the last character
        // consumed, so callers add one to move past the escape.
        this.cursor++;
        if (this.cursor == this.length)
        {
            throw new IllegalStateException("Unexpected end of DN: " + this.name);
        }
        final int p = this.cursor;
        switch (this.chars[p])
        {
            // These specials stand for themselves after a backslash; for example, a backslash
            // followed by a comma yields ','.
            case '"':
            case ' ':
            case '%':
            case '\\':
            case '_':
            case '#':
            case '*':
            case '+':
            case ',':
            case ';':
            case '<':
            case '=':
            case '>':
                ch = this.chars[p];
                break;
            default:
                final int b1 = readHexByte(p);
                this.cursor++;
                // A byte below 128 is a whole character. A lead byte from 192 to 247 announces 1,
                // 2 or 3 continuation bytes (limits 223, 239, 247), and its masked low bits start
                // the code point.
                if (b1 < 128)
                {
                    ch = (char) b1;
                }
                else if (b1 >= 192 && b1 <= 247)
                {
                    int count;
                    int b;
                    if (b1 <= 223)
                    {
                        count = 1;
                        b = b1 & 31;
                    }
                    else if (b1 <= 239)
                    {
                        count = 2;
                        b = b1 & 15;
                    }
                    else
                    {
                        count = 3;
                        b = b1 & 7;
                    }
                    // Each continuation must appear as another backslash plus hex pair whose top
                    // bits are 10, and its low six bits are appended. For \C3\A9: 195 & 31 = 3,
                    // 169 has top bits 10, so (3 << 6) + (169 & 63) = 192 + 41 = 233, which is
                    // 'é'.
                    for (int i = 0; i < count; i++)
                    {
                        this.cursor++;
                        if (this.cursor == this.length
                                || this.chars[this.cursor] != '\\')
                        {
                            return '?'; // incomplete UTF-8 sequence
                        }
                        this.cursor++;
                        final int b2 = readHexByte(this.cursor);
                        this.cursor++;
                        if ((b2 & 192) != 128)
                        {
                            return '?'; // invalid UTF-8 continuation byte
                        }
                        b = (b << 6) + (b2 & 63);
                    }
                    ch = (char) b;
                }
                else
                {
                    return '?'; // invalid UTF-8 lead byte
                }
        }
        return ch;
    }

    /**
     * Returns the value of the first attribute whose type equals keyword ignoring case, or null
     * when none does. For "CN=web,O=Org" with keyword "o", it reads CN's value "web", steps over
     * the comma and returns "Org"; if CN is repeated, the first CN wins.
     */
    public String getValueForKeyword(final String keyword)
    {
        this.cursor = 0;
        this.tokenStart = 0;
        this.tokenEnd = 0;
        this.spaceEnd = 0;
        // A fresh copy is made on each call, since earlier calls rewrote chars in place while
        // unescaping.
        this.chars = this.name.toCharArray();
        String attributeType = readAttributeType();
        if (attributeType == null)
        {
            return null;
        }
        for (; ; )
        {
            // A type whose '=' is the last character of the name gives null here, even when it
            // matches keyword.
            if (this.cursor == this.length)
            {
                return null;
            }
            String attributeValue;
            switch (this.chars[this.cursor])
            {
                // Hex form: at least '#' plus four more characters must remain. The value ends at
                // a separator, at the end, or at a space, after which further spaces are skipped.
                case '#':
                {
                    if (this.cursor + 4 >= this.length)
                    {
                        throw new IllegalStateException("Unexpected end of DN: " + this.name);
                    }
                    this.tokenStart = this.cursor;
                    this.cursor += 1;
                    int p = this.cursor;
                    for (; ; )
                    {
                        if (p == this.length || this.chars[p] == '+' || this.chars[p] == ','
                                || this.chars[p] == ';')
                        {
                            this.tokenEnd = p;
                            break;
                        }
                        if (this.chars[p] == ' ')
                        {
                            this.tokenEnd = p;
                            p++;
                            this.cursor = p;
                            while (p < this.length && this.chars[p] == ' ')
                            {
                                p++;
                                this.cursor = p;
                            }
                            break;
                        }
                        if (this.chars[p] >= 'A' && this.chars[p] <= 'F')
                        {
                            // Upper-case hex digits are lowered in chars, so any returned hex
                            // letters are lower case.
                            this.chars[p] += 32; // to lower case
                        }
                        p++;
                        this.cursor = p;
                    }
                    final int hexLen = this.tokenEnd - this.tokenStart;
                    // hexLen counts the '#', so it must be odd (an even digit count) and at least
                    // 5. For example "#0401" gives 5, and two bytes are read from tokenStart+1 and
                    // tokenStart+3.
                    if ((hexLen < 5) || ((hexLen & 1) == 0))
                    {
                        throw new IllegalStateException("Unexpected end of DN: " + this.name);
                    }
                    final byte[] encoded = new byte[hexLen / 2];
                    for (int i = 0, j = this.tokenStart + 1; i < encoded.length; i++, j += 2)
                    {
                        encoded[i] = (byte) readHexByte(j);
                    }
                    // The value returned is the '#'-prefixed text itself, not the decoded bytes.
                    attributeValue = new String(this.chars, this.tokenStart, hexLen);
                    break;
                }
                // Quoted form: characters up to the closing quote are copied down to tokenEnd with
                // escapes decoded. tokenEnd never passes cursor, so writing in place leaves unread
                // input intact. Spaces after the closing quote are skipped.
                case '"':
                {
                    this.cursor += 1;
                    this.tokenStart = this.cursor;
                    this.tokenEnd = this.cursor;
                    for (; ; )
                    {
                        if (this.cursor == this.length)
                        {
                            throw new IllegalStateException("Unexpected end of DN: " + this.name);
                        }
                        if (this.chars[this.cursor] == '"')
                        {
                            // enclosing quotation was found
                            this.cursor++;
                            break;
                        }
                        else if (this.chars[this.cursor] == '\\')
                        {
                            this.chars[this.tokenEnd] = readEscapedChar();
                        }
                        else
                        {
                            // do not unescape anything
                            this.chars[this.tokenEnd] = this.chars[this.cursor];
                        }
                        this.cursor++;
                        this.tokenEnd++;
                    }
                    while (this.cursor < this.length && this.chars[this.cursor] == ' ')
                    {
                        this.cursor++;
                    }
                    attributeValue = new String(this.chars, this.tokenStart, this.tokenEnd
                            - this.tokenStart);
                    break;
                }
                // A separator right after '=' means an empty value; cursor stays on the separator
                // for the check below.
                case '+':
                case ',':
                case ';':
                {
                    // empty attribute value
                    attributeValue = "";
                    break;
                }
                // Unquoted form: characters are copied down to tokenEnd with escapes decoded, up
                // to a separator or the end.
                default:
                {
                    this.tokenStart = this.cursor;
                    this.tokenEnd = this.cursor;
                    for (; ; )
                    {
                        if (this.cursor >= this.length)
                        {
                            attributeValue = new String(this.chars, this.tokenStart, this.tokenEnd
                                    - this.tokenStart);
                            break;
                        }
                        final char ch = this.chars[this.cursor];
                        if (ch == '+' || ch == ',' || ch == ';')
                        {
                            // separator found
                            attributeValue = new String(this.chars, this.tokenStart, this.tokenEnd
                                    - this.tokenStart);
                            break;
                        }
                        if (ch == '\\')
                        {
                            this.chars[this.tokenEnd++] = readEscapedChar();
                            this.cursor++;
                            continue;
                        }
                        if (ch != ' ')
                        {
                            this.chars[this.tokenEnd++] = this.chars[this.cursor];
                            this.cursor++;
                            continue;
                        }
                        // remember where the value ends in case the spaces are trailing
                        this.spaceEnd = this.tokenEnd;
                        this.cursor++;
                        this.chars[this.tokenEnd++] = ' ';
                        while (this.cursor < this.length && this.chars[this.cursor] == ' ')
                        {
                            this.chars[this.tokenEnd++] = ' ';
                            this.cursor++;
                        }
                        // Spaces followed by more text stay in the value; only a run that reaches
                        // a separator or the end is cut. For example "a  b ," yields "a  b" with
                        // spaceEnd 4.
                        if (this.cursor == this.length || this.chars[this.cursor] == ','
                                || this.chars[this.cursor] == '+' || this.chars[this.cursor] == ';')
                        {
                            // trailing spaces are not part of the value
                            attributeValue = new String(this.chars, this.tokenStart, this.spaceEnd
                                    - this.tokenStart);
                            break;
                        }
                    }
                    break;
                }
            }
            // On no match, cursor must sit on a separator, which is stepped over. Anything else,
            // or a separator followed only by spaces, throws IllegalStateException. A '+' between
            // attributes of one RDN is handled the same as ','.
            if (keyword.equalsIgnoreCase(attributeType))
            {
                return attributeValue;
            }
            else if (this.cursor >= this.length)
            {
                return null;
            }
            else
            {
                if (this.chars[this.cursor] == ',' || this.chars[this.cursor] == ';'
                        || this.chars[this.cursor] == '+')
                {
                    this.cursor++;
                }
                else
                {
                    throw new IllegalStateException("Malformed DN: " + this.name);
                }
                attributeType = readAttributeType();
            }
            if (attributeType == null)
            {
                throw new IllegalStateException("Malformed DN: " + this.name);
            }
        }
    }
}
