/*
 * Implements the login API by forwarding the one-key guide check to LoginGuideHelper.
 */
package com.dradenix.mjweather.me.api

import com.dradenix.iapi.login.ILoginAPI
import com.dradenix.mjweather.me.LoginGuideHelper

class LoginAPIImpl : ILoginAPI {
    override fun checkAndShowOneKeyGuide() {
        LoginGuideHelper.checkAndShowOneKeyGuide()
    }
}
