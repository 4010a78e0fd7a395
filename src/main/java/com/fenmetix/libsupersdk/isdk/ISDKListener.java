/*
 * Game-supplied callback that receives an action code and a result string.
 */
package com.fenmetix.libsupersdk.isdk;

public interface ISDKListener {
    void onCallback(int action, String result);
}
