/*
 * Plugin hook that receives the new Configuration after a change.
 */
package com.fenmetix.libsupersdk.isdk;

import android.content.res.Configuration;

public interface IConfigurationChange {
    void configurationChange(Configuration newConfig);
}
