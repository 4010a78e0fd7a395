/*
 * Country entry whose name, code and number strings may each be null.
 */
package com.fenmetix.libopensdk.repository

data class Country(
        val name: String?,
        val code: String?,
        val number: String?
)
