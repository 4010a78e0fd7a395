package com.fenmetix.libopensdk.repository

import com.google.gson.annotations.SerializedName

/**
 * 初始化配置，含国家列表
 */
data class InitConfig(
        val status: String?,
        val country: List<Country>?,
        @SerializedName("error_msg")
        val errorMsg: String?,
        @SerializedName("init_map")
        val initMap: InitMap?
)
