package com.fenmetix.opensdk.ui

import com.fenmetix.libopensdk.model.TwitterToken

/**
 * Receives the request token that starts the Twitter authorisation.
 */
fun interface TwitterView {
    fun getToken(token: TwitterToken)
}
