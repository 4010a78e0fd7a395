/*
 * Sample init response and a JVM main that passes it to InitHandler().handle and prints the
 * result. The JSON has a top-level country list, an init_map of named sections, a time and a
 * status.
 */
package com.fenmetix.libopensdk.repository

import com.fenmetix.libopensdk.api.InitHandler

/**
 * Of the init_map keys, only usercenter_client_switch, android_auth_type, android_pay_platform and
 * show_contract have InitMap fields. Switch values are the strings "true" or "false", which
 * matches the String-typed switch fields.
 */
val json = """
  {
  "country": [
    {
      "name": "中国",
      "code": "CN",
      "number": "+86"
    },
    {
      "name": "にほんこく",
      "code": "JP",
      "number": "+81"
    }
  ],
  "init_map": {
    "bindmobile_server_switch": {
      "switch": "true"
    },
    "usercenter_client_switch": {
      "center_url": "http://203.0.113.10:8888",
      "switch": "true"
    },
    "android_register_type": {
      "register_type": [
        "Account",
        "Mobile"
      ],
      "switch": "true"
    },
    "realname_client_switch": {
      "realname_url": "http://sdk-test.example/opensdk-router/open/user/realname",
      "switch": "true"
    },
    "ios_pay_platform": {
      "platform": [
        "ApplePay",
        "Alipay",
        "UnionPay"
      ],
      "my_pay_info": {
        "platform": "AiBeiPay",
        "url": "https://web.iapppay.com/pay/gateway"
      },
      "switch": "true"
    },
    "verification_client_code": {
      "switch": "false",
      "picture_url": "http://sdk-test.example:8092/slider-code/open/"
    },
    "code_affect_auth": {
      "affect": "auth",
      "switch": "false"
    },
    "android_pay_platform": {
      "platform": [
        "WeChat",
        "Alipay",
        "UnionPay"
      ],
      "switch": "true"
    },
    "ios_ui": {
      "style": "1"
    },
    "show_contract": {
      "switch": "true",
      "contract_url": "http://203.0.113.10:8888/#/useragreement?from=client",
      "privacy_url": "http://203.0.113.10:8888/#/userprivacy?from=client"
    },
    "android_auth_type": {
      "auth_type": [
        "OneKey",
        "Dynamic"
      ],
      "switch": "true"
    },
    "pay_realname_switch": {
      "switch": "false"
    },
    "onekey_server_switch": {
      "switch": "true",
      "rote": 100
    },
    "force_bindmobile_server_switch": {
      "switch": "true"
    }
  },
  "time": 1610604832835,
  "status": "ok"
}  """.trimIndent()

/**
 * Prints whatever handle returns through its toString; nothing is saved to InitConfigRepository
 * here.
 */
fun main(args: Array<String>) {
    val any = InitHandler().handle(json)
    println(any)
}
