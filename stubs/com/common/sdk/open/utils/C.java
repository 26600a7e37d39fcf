/*
 * A null argument comes back as null.
 */
package com.common.sdk.open.utils;

/**
 * Stand-in for the framework's decoder of the strings its code hides. It decodes nothing:
 * each argument comes back unchanged.
 */
public class C {
    public static String o(String s) {
        return s;
    }
}
