/*
 * Recases text in two ways: either every word is capitalised with the rest lowered, or only the
 * first letter after sentence-ending punctuation is raised.
 */
package com.fennetor.utils;

import java.util.Locale;

public class StringUtils {

    /**
     * Capitalises each word and lower-cases the rest, e.g. "dana LEE" gives "Dana Lee".
     */
    public static String toCamelCase(String value) {
        StringBuilder builder = new StringBuilder(value.length());
        boolean wordStart = true;
        // Lowering everything first leaves capitals only at word starts; only whitespace breaks
        // words, so "well-KNOWN" gives "Well-known".
        for (char c : value.toLowerCase(Locale.getDefault()).toCharArray()) {
            builder.append(wordStart ? Character.toUpperCase(c) : c);
            wordStart = Character.isWhitespace(c);
        }
        return builder.toString();
    }

    /**
     * Capitalises the first letter of each sentence, e.g. "likes maps. and trains" gives
     * "Likes maps. And trains".
     */
    public static String toSentenceCase(String value) {
        StringBuilder builder = new StringBuilder(value.length());
        boolean sentenceStart = true;
        for (char c : value.toCharArray()) {
            if (sentenceStart && Character.isLetter(c)) {
                builder.append(Character.toUpperCase(c));
                sentenceStart = false;
            } else {
                builder.append(c);
            }
            // The check runs after appending, so the punctuation itself is kept and also arms the
            // next letter: "e.g. x" gives "E.G. X". Letters not at a sentence start keep their
            // case.
            if (c == '.' || c == '!' || c == '?') {
                sentenceStart = true;
            }
        }
        return builder.toString();
    }
}
