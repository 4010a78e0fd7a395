/*
 * Holds a mutable nickname string as a single-field data class.
 */
package com.fenmetix.libopensdk.model

data class UserExtra(
        var nickname: String
)
