/*
 * Holds a version code and name as strings; this class only ever sets the name and never reads it
 * back.
 */
package com.ky.com.usdk.model;

public class VersionInfo {
    private String versionCode;
    private String versionName;

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
