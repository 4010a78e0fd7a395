package com.fenmetix.libopensdk.model

import com.google.gson.annotations.SerializedName
import com.fenmetix.libopensdk.constant.UIPageType

/*
    获取 auth 返回结果
 */
data class UserResponse(
    val status: String,
    @SerializedName("error_msg")
    val errorMsg: String?,
    @SerializedName("is_real")
    val isRealName: Boolean?,
    @SerializedName("is_mobile")
    val isMobile: Boolean?,
    @SerializedName("is_visitor")
    val isVisitor: Boolean?,
    /** 是否需要绑定手机号 */
    @SerializedName("need_mobile")
    val needMobile: Int?,
    /** 是否需要实名认证 */
    @SerializedName("need_real")
    val needRealName: Int?,
    val user: LoginInfo?,
    /** 用于标识进入的操作界面 */
    var pageId: UIPageType? = null,
    /** 是否需要再次绑定手机号码 */
    @SerializedName("need_bind")
    var needBind: Int,
)
