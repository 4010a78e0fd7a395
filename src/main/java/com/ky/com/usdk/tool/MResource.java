package com.ky.com.usdk.tool;

import android.content.Context;

/**
 * Resource ids looked up by type and name in the app's own package.
 */
public class MResource {
    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
