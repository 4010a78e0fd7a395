package com.fenmetix.libopensdk.model

/**
 * orderId: 订单id
 * orderAmount: 订单价格
 * productId: 商品id
 */
data class OpenSDKPayInfo(
    val orderId: String?,
    val orderAmount: String?,
    val productId: String?,
) {
}
