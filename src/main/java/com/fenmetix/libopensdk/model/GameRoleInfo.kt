package com.fenmetix.libopensdk.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 角色信息类
 */
@Parcelize
data class GameRoleInfo(
    val roleId: String = "", // 角色ID
    val roleName: String = "", // 角色名
    val serverId: String = "", // 服务器ID
    val serverName: String = "" // 服务器名
) : Parcelable
