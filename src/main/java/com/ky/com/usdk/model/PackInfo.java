package com.ky.com.usdk.model;

/**
 * An installed package that came or went.
 */
public class PackInfo {
    public String packageName;

    @Override
    public String toString() {
        return packageName;
    }
}
