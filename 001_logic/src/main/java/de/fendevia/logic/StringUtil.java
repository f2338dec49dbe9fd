package de.fendevia.logic;

import java.util.Vector;

/**
 *  Provides string specific functionality like padding, replacing
 * and splitting.
 */
public final class StringUtil {

    /**
     * Pads the contents of a string to the specified width with a
     * padding char (like '0' or ' ').
     *
     * @param str The string to be padded
     * @param padding The padding character to be added
     * @param width The width of the padding (padded length of the string)
     *
     * @return An new string instance that has the padded contents
     */
    public static String padLeft(String str, char padding, int width) {
        // A string already as long as width or longer comes back as is, never truncated.
        int padLen = width - str.length();
        if (padLen > 0) {
            char[] padStr = new char[padLen];
            for (int i = 0; i < padLen; i += 1)
                padStr[i] = padding;
            return new String(padStr) + str;
        } else
            return str;
    }

    /**
     * Replace all occurrences of a pattern in a string with a replacement.
     *
     * @param str The string to be checked, this is not modified, but a modified
     *        copy will be returned from this method
     * @param pattern A pattern string, like ",". This has to be an exact string,
     *        not simply a character
     * @param repl The replacement for the found pattern, like ";"
     *
     * @return A copy of source, with all occurrences of the pattern string
     *         replaced to repl string
     */
    public static String replaceAll(String str, String pattern, String repl) {
        String result = str;
        int ch = 0, plen = pattern.length();
        // ch skips past the inserted text, so a repl that contains the pattern is not replaced
        // again. For example, "a" to "aa" turns "aa" into "aaaa". An empty pattern with an empty
        // repl never advances.
        while ((ch = result.indexOf(pattern, ch)) >= 0) {
            result = result.substring(0, ch) + repl + result.substring(ch + plen);
            // Search on behind the replacement, which may hold the pattern.
            ch += repl.length();
        }
        return result;
    }

    /**
     * Splits a string at a single char separator.
     *
     * @param str The string to be splitted.
     * @param sep The separator character at which to break the string into tokens
     * @param stripWhite Whether to strip whitespace off tokens on output
     *
     * @return A vector instance of strings, that contains all selected tokens
     */
    public static Vector split(String str, char sep, boolean stripWhite) {
        Vector tokens = new Vector();
        // Starting at -1 makes the first token begin at index 0.
        int pos = -1;

        // Empty tokens are kept. "" gives [""], "a,,b" gives [a, "", b] and "a," gives [a, ""].
        while (pos < str.length()) {
            int prevFoundPos = pos, foundPos = str.indexOf(sep, prevFoundPos + 1);
            if (foundPos < 0) {
                foundPos = str.length();
            }

            String token = str.substring(prevFoundPos + 1, foundPos);
            if (stripWhite) token = token.trim();
            tokens.addElement(token);

            pos = foundPos;
        }
        return tokens;
    }


}
