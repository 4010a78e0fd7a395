/*
 * Holds the latest init config in a process-wide singleton and exposes its contract, user-center
 * and country sections through getters that return null while no config is set. Setting a config
 * also turns its sign-in type names and pay platform names into SignInInfo and PayTypeInfo
 * entries, which it saves to SignInRepository and PayTypeInfoRepository. Names without a mapping
 * are skipped. In this file, entries reach those repositories only through setInitConfig.
 */
package com.fenmetix.libopensdk.repository

import com.fenmetix.libopensdk.base.R
import com.fenmetix.libopensdk.constant.ApiType
import com.fenmetix.libopensdk.constant.UIPageType
import com.fenmetix.libopensdk.model.PayTypeInfo
import com.fenmetix.libopensdk.model.SignInInfo

object InitConfigRepository {

    private var initConfig: InitConfig? = null

    /**
     * Passing null clears the stored config, so every getter returns null. parseSignIn then does
     * nothing, so entries saved from an earlier config stay in both repositories.
     */
    fun setInitConfig(initConfig: InitConfig?) {
        this.initConfig = initConfig
        parseSignIn(initConfig)
    }

    val contractConfig: ContractConfig?
        get() = initConfig?.initMap?.contractConfig

    val userCenterConfig: UserCenterConfig?
        get() = initConfig?.initMap?.userCenter

    val countryList: List<Country>?
        get() = initConfig?.country

    /**
     * Returns null only when the config or its country list is null. With the sample's two
     * countries, index 2 throws IndexOutOfBoundsException instead of returning null.
     */
    fun getCountryByIndex(index: Int): Country? = initConfig?.country?.get(index)

    /**
     * Repeated calls do not duplicate entries, because both repositories key on page or api id and
     * replace existing ones. Types that a newer config drops are still kept.
     */
    private fun parseSignIn(initConfig: InitConfig?) {
        initConfig?.initMap?.signInConfig?.types?.forEach { type ->
            val signInInfo = getSignInInfo(type)
            signInInfo?.let { SignInRepository.save(signInInfo) }
        }

        initConfig?.initMap?.payConfig?.platform?.forEach { type ->
            val payTypeInfo = getPayTypeInfo(type)
            payTypeInfo?.let { PayTypeInfoRepository.save(payTypeInfo) }
        }
    }

    /**
     * The match is exact and case-sensitive. For example, the sample's "OneKey" returns null and
     * is not saved, while "Dynamic" maps to MOBILE_CODE. Only the Google entry overrides
     * textColor.
     */
    private fun getSignInInfo(type: String): SignInInfo? {
        return when (type) {
            //Dynamic	手机号快捷登录
            "Dynamic" -> SignInInfo(UIPageType.MOBILE_CODE, type, R.string.opensdk_sign_in_mobile_code, R.drawable.opensdk_sign_in_mobile_code, R.drawable.opensdk_quick_login_mobile, R.drawable.opensdk_bg_red)
            //EmailCode	邮箱验证码登录
            "EmailCode" -> SignInInfo(UIPageType.EMAIL_CODE, type, R.string.opensdk_sign_in_email_code, R.drawable.opensdk_sign_in_email, R.drawable.opensdk_quick_login_email, R.drawable.opensdk_bg_yellow)
            //Line	LINE 认证登录
            "Line" -> SignInInfo(UIPageType.LINE, type, R.string.opensdk_sign_in_line, R.drawable.opensdk_sign_in_line, R.drawable.opensdk_quick_login_line, R.drawable.opensdk_bg_green)
            //Facebook	Facebook 认证登录
            "Facebook" -> SignInInfo(UIPageType.FACEBOOK, type, R.string.opensdk_sign_in_facebook, R.drawable.opensdk_sign_in_facebook, R.drawable.opensdk_quick_login_facebook, R.drawable.opensdk_bg_blue)
            //Twitter	Twitter 认证登录
            "Twitter" -> SignInInfo(UIPageType.TWITTER, type, R.string.opensdk_sign_in_twitter, R.drawable.opensdk_sign_in_twitter, R.drawable.opensdk_quick_login_twitter, R.drawable.opensdk_bg_cyan)
            //Google	Google 认证登录
            "Google" -> SignInInfo(UIPageType.GOOGLE, type, R.string.opensdk_sign_in_google, R.drawable.opensdk_sign_in_google, R.drawable.opensdk_quick_login_google, R.drawable.opensdk_bg_grey, textColor = R.color.opensdk_text_white)

            else -> null
        }
    }

    /**
     * None of the sample's android_pay_platform names ("WeChat", "Alipay", "UnionPay") match, so
     * that sample adds no pay entries.
     */
    private fun getPayTypeInfo(type: String): PayTypeInfo? {
        return when (type) {
            //Google 充值支付
            "GooglePlay" -> PayTypeInfo(ApiType.GOOGLE_PAY, R.string.opensdk_pay_google_play, R.drawable.opensdk_pay_google)
            //MyCard 充值支付
            "MyCard" -> PayTypeInfo(ApiType.MY_CARD, R.string.opensdk_pay_mycard, R.drawable.opensdk_pay_mycard)

            else -> null
        }
    }
}
