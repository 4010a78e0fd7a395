/*
 * Parcelable record of a status, NetError code and message; any of the three may be null.
 */
package com.fenmetix.libopensdk.model

import android.os.Parcelable
import com.fenmetix.libopensdk.architecture.network.NetError
import kotlinx.parcelize.Parcelize

@Parcelize
data class ApiError(
    val status: String?,
    val errorCode: NetError?,
    val errorMsg: String?
) : Parcelable
