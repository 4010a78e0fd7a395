/*
 * Standalone main that parses an inline JSON sample into UserResponse with Gson and prints the
 * result.
 */
package com.fenmetix.libopensdk.model

import com.google.gson.Gson

fun main(args: Array<String>) {
    // trimIndent strips the shared leading whitespace before parsing, and Gson fills the fields by
    // reflection.
    val s =Gson().fromJson("""{
  "user": {
    "user_info": {
      "email": null,
      "user_id": "00000000000000000000000000000001",
      "mobile": "10000000000"
    },
    "open_info": {
      "token": "YOUR_TOKEN",
      "open_id": "00000000000000000000000000000002",
      "validate_time": 1639107599000
    }
  },
  "status": "ok",
  "is_real": false,
  "is_visitor": false,
  "is_mobile": true,
  "need_real": 1,
  "need_mobile": 2,
  "birthday": 0
}         """.trimIndent(),UserResponse::class.java)
    println(s)
}
