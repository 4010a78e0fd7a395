/*
 * Tells whether a string parses as a number at or above a lower bound, with 0 as the bound for the
 * one-argument forms.
 */
package com.fenmetix.libsupersdk.util;

public class TypeCheckUtil {
    public static boolean checkIsInt(String str, int limit) {
        int i = 0;
        try {
            // parseInt rejects null, decimals and values beyond int range, so
            // checkIsInt("2147483648", 0) returns false instead of overflowing.
            i = Integer.parseInt(str);
        } catch (Exception e) {
            return false;
        }

        return i >= limit;
    }

    public static boolean checkIsDouble(String str, double limit) {
        double d = 0;

        try {
            // "NaN" parses but fails every comparison, so it returns false, while "Infinity"
            // passes any finite limit.
            d = Double.parseDouble(str);
        } catch (Exception e) {
            return false;
        }

        return d >= limit;
    }

    public static boolean checkIsInt(String str) {
        int i = 0;
        try {
            i = Integer.parseInt(str);
        } catch (Exception e) {
            return false;
        }

        return i >= 0;
    }

    public static boolean checkIsDouble(String str) {
        double d = 0;

        try {
            d = Double.parseDouble(str);
        } catch (Exception e) {
            return false;
        }

        return d >= 0;
    }
}
