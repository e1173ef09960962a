package com.pelbelia.common.utils;

public class StringUtil {

    /**
     * Joins the parts into one string.
     */
    public static String contact(String... args) {
        StringBuilder sb = new StringBuilder();
        // A null part appears as "null"; with no parts the result is "".
        for (String s : args) {
            sb.append(s);
        }
        return sb.toString();
    }
}
