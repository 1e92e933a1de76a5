package app.kiwi;

import java.util.Arrays;

public final class JsonEscapes
{
    /**
     * Lookup table used for determining which output characters in
     * a [optimizable] text string need to be escaped.
     */
    final static int[] ESCAPE_CODES;
    static {
        int[] table = new int[256];
        // Control chars need generic escape sequence
        for (int i = 0; i < 32; ++i) {
            table[i] = -1;
        }
        // Others (and some within that range too) have explicit shorter sequences
        table['"'] = 1;
        table['\\'] = 1;
        ESCAPE_CODES = table; 
    }

    // Setup length of UTF-8 byte sequences (based on first byte): must be
    // legal values (1 to 4 bytes); or -1 for illegal
    final static int[] UTF8_LENGTHS;

    static {
        final int[] table = new int[256];
        // Starts from ESCAPE_CODES, so bytes below 128 keep their escape codes.
        System.arraycopy(ESCAPE_CODES, 0, table, 0, ESCAPE_CODES.length);

        for (int c = 128; c < 256; ++c) {
            int code;
            
            // We'll add number of bytes needed for decoding
            if ((c & 0xE0) == 0xC0) { // 2 bytes
                code = 2;
            } else if ((c & 0xF0) == 0xE0) { // 3 bytes
                code = 3;
            } else if ((c & 0xF8) == 0xF0) { // 4 bytes
                code = 4;
            } else {
                // Continuation bytes 0x80 to 0xBF and bytes 0xF8 and up cannot start a sequence.
                code = -1;
            }
            table[c] = code;
        }
        UTF8_LENGTHS = table;
    }

     final static int[] IDENTIFIER_CODES;
    static {
        final int[] table = new int[256];
        // Bytes 0 to 32 stay -1 because the loop below starts at 33.
        Arrays.fill(table, -1);
        for (int i = 33; i < 256; ++i) {
            if (Character.isJavaIdentifierPart((char) i)) {
                table[i] = 0;
            }
        }
        table['@'] = 0;
        table['#'] = 0;
        table['*'] = 0;
        table['-'] = 0;
        table['+'] = 0;
        IDENTIFIER_CODES = table;
    }

    final static int[] NAME_CODES;
    static {
        final int codeLen = IDENTIFIER_CODES.length;
        final int[] table = new int[codeLen];
        System.arraycopy(IDENTIFIER_CODES, 0, table, 0, IDENTIFIER_CODES.length);
        Arrays.fill(table, 128, 128, 0);
        
        NAME_CODES = table;
    }
    final static int[] UNESCAPE_CODES;

    static {
        final int[] table = new int[256];
        
        // Upper half takes the UTF-8 sequence lengths
        System.arraycopy(UTF8_LENGTHS, 128, table, 128, 128);

        // control chars are all bad unless escaped:
        Arrays.fill(table, 0, ' ', -1);

        // Ok, one more: valid white space chars:
        table['\t'] = 0;
        table['\n'] = '\n';
        table['\r'] = '\r';

        table['*'] = '*';
        
        UNESCAPE_CODES = table;
    }

    final static int[] ESCAPE_REPLACEMENTS = new int[128];
    static {
        for (int i = 0; i < 32; ++i) {
            ESCAPE_REPLACEMENTS[i] = -(i + 1);
        }
        // These named entries overwrite the generic codes set above for \b, \t, \f, \n and \r.
        ESCAPE_REPLACEMENTS['"'] = '"';
        ESCAPE_REPLACEMENTS['\\'] = '\\';
        ESCAPE_REPLACEMENTS['\b'] = 'b';
        ESCAPE_REPLACEMENTS['\t'] = 't';
        ESCAPE_REPLACEMENTS['\f'] = 'f';
        ESCAPE_REPLACEMENTS['\n'] = 'n';
        ESCAPE_REPLACEMENTS['\r'] = 'r';
    }

    /**
     * Lookup table used for translating hexadecimal digit characters into
     * their values; -1 for all other characters.
     */
    final static int[] HEX_VALUES = new int[128];
    static {
        // Example: 'b' and 'B' both map to 11.
        Arrays.fill(HEX_VALUES, -1);
        for (int i = 0; i < 10; ++i) {
            HEX_VALUES['0' + i] = i;
        }
        for (int i = 0; i < 6; ++i) {
            HEX_VALUES['a' + i] = 10 + i;
            HEX_VALUES['A' + i] = 10 + i;
        }
        
    }
    
    public static void writeEscaped(StringBuilder builder, String text)
    {
        final int[] esz = JsonEscapes.ESCAPE_REPLACEMENTS;
        int szlen = esz.length;
        final int strLen = text.length();
        for (int i = 0; i < strLen; ++i) {
            char ch = text.charAt(i);
            // Characters of 128 and above, and those with a 0 entry, are copied as they are.
            if (ch < szlen && esz[ch] != 0) {
                builder.append('\\');
                int code = esz[ch];
                if (code < 0) { // generic quoting (hex value)
                    builder.append('u');
                    builder.append('0').append('0');
                    int value = -(code + 1);
                    builder.append(HEX_DIGIT_CHARS[value >> 4]);
                    builder.append(HEX_DIGIT_CHARS[value & 0xF]);
                } else { // "named", i.e. prepend with slash
                    builder.append((char) code);
                }
            } else {
                builder.append((char) ch);
            }
        }

    }

    /**
     * Upper-case hexadecimal digit characters.
     */
    private final static char[] HEX_DIGIT_CHARS =
            "0123456789ABCDEF".toCharArray();

    private final static byte[] HEX_DIGIT_BYTES;
    static {
        final int len = HEX_DIGIT_CHARS.length;
        HEX_DIGIT_BYTES = new byte[len];

        for (int i = 0; i < len; ++i) {
            HEX_DIGIT_BYTES[i] = (byte) HEX_DIGIT_CHARS[i];
        }
    }

    /**
     * Returns a copy, so callers cannot change the shared table.
     */
    public static char[] hexDigitChars() {
        return HEX_DIGIT_CHARS.clone();
    }

    public static byte[] hexDigitBytes() {
        return HEX_DIGIT_BYTES.clone();
    }
}
