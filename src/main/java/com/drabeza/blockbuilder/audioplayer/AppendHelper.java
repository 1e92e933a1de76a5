/*
 * Appends a string and a character, returning the builder's whole text.
 */
package com.drabeza.blockbuilder.audioplayer;

public final class AppendHelper {

    public static String append(StringBuilder b, String s, char c) {
        b.append(s);
        b.append(c);
        return b.toString();
    }
}
