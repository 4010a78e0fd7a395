/*
 * Creates a Fragment from its class through the no-argument constructor and packs the given maps
 * into its argument Bundle. Both overloads return null if instantiation fails, after printing the
 * stack trace, so callers must check the result.
 */
package com.fenmetix.libopensdk.service.login.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import java.util.Map;

public class FragmentFactory {
    /**
     * Arguments are set only when data is non-null; with null data the fragment gets no Bundle at
     * all.
     */
    public static Fragment createFragment(Class fragmentClass, Map<String, String> data) {
        Fragment fragment = null;
        try {
            fragment = (Fragment) fragmentClass.newInstance();
            if (data != null) {
                Bundle bundle = new Bundle();
                for (Map.Entry<String, String> entry : data.entrySet()) {
                    bundle.putString(entry.getKey(), entry.getValue());
                }
                fragment.setArguments(bundle);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return fragment;
    }

    public static Fragment createFragment(
            Class fragmentClass,
            Map<String, String> data,
            Map<String, ? extends Parcelable> parcelableData)
    {
        Fragment fragment = null;
        try {
            fragment = (Fragment) fragmentClass.newInstance();
            // Unlike the two-argument overload, this one always attaches a Bundle, which is empty
            // when both maps are null.
            Bundle bundle = new Bundle();
            if (data != null) {
                for (Map.Entry<String, String> entry : data.entrySet()) {
                    bundle.putString(entry.getKey(), entry.getValue());
                }
            }
            if (parcelableData != null) {
                for (Map.Entry<String, ? extends Parcelable> entry : parcelableData.entrySet()) {
                    // A key present in both maps ends up holding the Parcelable, because it is
                    // written after the strings.
                    bundle.putParcelable(entry.getKey(), entry.getValue());
                }
            }
            fragment.setArguments(bundle);
        } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return fragment;
    }
}
