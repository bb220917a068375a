/*
 * Two static helpers: one turns values into their String.valueOf texts, the other checks an id
 * against FennetorAppConstant.CUSTOM_EVENTS.
 */
package com.fennetor.utils;

public class ArrayUtils {

    /**
     * Turns SQL bind values into their text, in the order given.
     */
    public static String[] build(Object... values) {
        String[] result = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            // A null value becomes the text "null" and a Boolean becomes "true" or "false".
            result[i] = String.valueOf(values[i]);
        }
        return result;
    }

    /**
     * True for the events listed in FennetorAppConstant.CUSTOM_EVENTS.
     */
    public static boolean isCustomEvent(Integer loginId) {
        for (int eventId : FennetorAppConstant.CUSTOM_EVENTS) {
            // Comparing through equals makes a null loginId return false instead of throwing while
            // unboxing.
            if (Integer.valueOf(eventId).equals(loginId)) {
                return true;
            }
        }
        return false;
    }
}
