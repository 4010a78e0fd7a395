package com.fenmetix.libopensdk.repository;

import androidx.room.TypeConverter;

import com.fenmetix.libopensdk.constant.UIPageType;

/**
 * Room's handle on {@link Converters}: javac's Room processor reads Kotlin metadata only up to
 * 2.0, so the Kotlin class is reached through this Java one.
 */
public class PageTypeConverters {
    private static final Converters CONVERTERS = new Converters();

    @TypeConverter
    public static UIPageType fromIntToUIPage(Integer value) {
        return CONVERTERS.fromIntToUIPage(value);
    }

    @TypeConverter
    public static Integer uiPageToInt(UIPageType id) {
        return CONVERTERS.uiPageToInt(id);
    }
}
