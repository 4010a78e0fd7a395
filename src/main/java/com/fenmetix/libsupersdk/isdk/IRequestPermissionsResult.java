/*
 * Plugin hook that receives permission request codes, names and grant results.
 */
package com.fenmetix.libsupersdk.isdk;

public interface IRequestPermissionsResult {
    void requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
