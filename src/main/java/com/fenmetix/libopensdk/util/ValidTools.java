package com.fenmetix.libopensdk.util;

import android.util.Patterns;

public class ValidTools {
    public static boolean isValidEmail(String email) {
        // A null address is invalid. Otherwise the whole string must match Android's email
        // pattern.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
