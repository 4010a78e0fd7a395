/*
 * Presenter contract that sets up the user center screen from a URL, role info and saved users.
 */
package com.fenmetix.opensdk.presenter

import com.fenmetix.libopensdk.model.GameRoleInfo
import com.fenmetix.libopensdk.repository.dao.User

interface UserCenterPresenter {
    // 依靠注入的UserCenterView初始化界面
    fun onCreate(url: String?, gameRoleInfo: GameRoleInfo?, users: List<User>?)
}
