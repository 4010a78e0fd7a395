/*
 * Gson maps the JSON keys status, interval and error_msg into this class, with errorMsg nullable.
 */
package com.fenmetix.libopensdk.model

import com.google.gson.annotations.SerializedName

data class Captcha(val status: String, val interval: Long, @SerializedName("error_msg") val errorMsg: String?)
