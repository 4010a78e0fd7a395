/*
 * Room type converters that store UIPageType as its Int actionCode and read it back; null passes
 * through unchanged both ways.
 */
package com.fenmetix.libopensdk.repository

import androidx.room.TypeConverter

import com.fenmetix.libopensdk.constant.UIPageType

/**
 * 类型转换
 */
class Converters {
    @TypeConverter
    fun fromIntToUIPage(value: Int?): UIPageType? {
        return value?.let { UIPageType.valueOf(it) }
    }

    @TypeConverter
    fun uiPageToInt(id: UIPageType?): Int? {
        return id?.actionCode
    }
}
