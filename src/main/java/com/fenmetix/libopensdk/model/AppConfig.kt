package com.fenmetix.libopensdk.model

/**
 * 用户配置
 */
data class AppConfig(
    val grantApp: String,          //授权游戏ID
    val channel: String,           //渠道ID
    val publicKey: String,         //授权游戏公钥
    var baseUrl: String = "https://sdk-host.example/opensdk-router/", //服务器地址
    var language: String = "zh-cn",                                  //语言环境
    var deviceId: String = ""                                        //设备ID
)
