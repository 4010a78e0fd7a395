/*
 * Plain value holder pairing a numeric error code with a name and a message.
 */
package com.fenmetix.libopensdk.model

data class ErrorInfo(val errorCode: Int, val errorName: String, val errorMsg: String)
